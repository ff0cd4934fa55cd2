package com.norvavel.cpl.gui.elements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import com.norvavel.cpl.gui.Frame;
import com.norvavel.cpl.gui.IGui;

/** A popup menu; its entries keep the order they were added in. */
public class PopupMenu {
	private final IGui gui;
	private final Map<String, Supplier<PopupMenu>> entries = new LinkedHashMap<>();

	public PopupMenu(IGui gui, Frame frame) {
		this.gui = gui;
	}

	public IGui getGui() {
		return gui;
	}

	public void addButton(String name, Runnable action) {
		entries.put(name, () -> {
			action.run();
			return null;
		});
	}

	/** Pressing the entry builds the submenu and opens it. */
	public void addMenuButton(String name, Supplier<PopupMenu> menu) {
		entries.put(name, menu);
	}

	public List<String> getEntries() {
		return new ArrayList<>(entries.keySet());
	}

	/** Presses an entry: returns the submenu it opens, or null for a button. */
	public PopupMenu press(String name) {
		return entries.get(name).get();
	}
}
