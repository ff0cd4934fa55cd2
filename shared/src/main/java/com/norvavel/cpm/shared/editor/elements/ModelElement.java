package com.norvavel.cpm.shared.editor.elements;

import java.util.ArrayList;
import java.util.List;

import com.norvavel.cpl.gui.IGui;
import com.norvavel.cpl.gui.MouseEvent;
import com.norvavel.cpl.gui.elements.PopupMenu;
import com.norvavel.cpl.math.Vec3f;
import com.norvavel.cpm.shared.editor.Editor;

/** An element of the edited model's tree. */
public class ModelElement {
	public Editor editor;
	private final String name;
	/** The cube's size; null for an element without a cube. */
	public Vec3f size;
	/** The pivot position, and the cube's offset from the pivot. */
	public Vec3f pos = new Vec3f(), offset = new Vec3f();
	public final List<ModelElement> children = new ArrayList<>();

	public ModelElement(Editor editor, String name, Vec3f size) {
		this.editor = editor;
		this.name = name;
		this.size = size;
	}

	/** Selects this element alone. */
	public void onClick(IGui gui, Editor editor, MouseEvent evt) {
		editor.selection.clear();
		editor.selection.add(this);
	}

	/** Adds this element's own entries to its popup menu. */
	public void populatePopup(PopupMenu popup) {
	}

	@Override
	public String toString() {
		return name;
	}
}
