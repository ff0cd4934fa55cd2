/*
 * Drives the editor with no real window: main builds a small element tree, calls the elements'
 * click and popup handlers directly, and prints the selection and the chest's pivot and offset
 * after each step. The class is its own IGui, so handlers read shiftDown through isShiftDown,
 * which main sets to true between the two clicks.
 */
package com.norvavel.cpm.examples;

import java.util.List;

import com.norvavel.cpl.gui.Frame;
import com.norvavel.cpl.gui.IGui;
import com.norvavel.cpl.gui.MouseEvent;
import com.norvavel.cpl.gui.elements.PopupMenu;
import com.norvavel.cpl.math.Vec3f;
import com.norvavel.cpm.shared.editor.Editor;
import com.norvavel.cpm.shared.editor.elements.ModelElement;

/**
 * Plays the editor's GUI once the add-on has started: a plain click, a shift-click, and an element's "Align Pivot"
 * menu with each choice pressed.
 */
public class EditorSession implements IGui {
	private final Frame frame = new Frame();
	private boolean shiftDown;

	@Override
	public boolean isShiftDown() {
		return shiftDown;
	}

	@Override
	public Frame getFrame() {
		return frame;
	}

	public static void main(String[] args) {
		EditorSession gui = new EditorSession();
		Editor editor = new Editor();
		ModelElement body = add(editor, editor.elements, "body", null);
		ModelElement chest = add(editor, body.children, "chest", new Vec3f(8, 6, 4));
		add(editor, chest.children, "badge", new Vec3f(2, 2, 1));
		add(editor, body.children, "belt", new Vec3f(8, 2, 4));
		ModelElement head = add(editor, editor.elements, "head", null);
		ModelElement hat = add(editor, head.children, "hat", new Vec3f(8, 4, 8));
		// The pivot stays at the origin; with size (8, 6, 4) this offset puts the cube at x -4..4,
		// y 0..6, z -2..2, centred on the pivot in x and z.
		chest.offset = new Vec3f(-4, 0, -2);

		chest.onClick(gui, editor, new MouseEvent());
		System.out.println("click chest: selection " + editor.selection);
		gui.shiftDown = true;
		hat.onClick(gui, editor, new MouseEvent());
		System.out.println("shift-click hat: selection " + editor.selection);

		PopupMenu popup = new PopupMenu(gui, gui.frame);
		chest.populatePopup(popup);
		System.out.println("chest popup: " + popup.getEntries());
		PopupMenu align = popup.press("Align Pivot");
		System.out.println("Align Pivot: " + align.getEntries());
		for (String choice : align.getEntries()) {
			align.press(choice);
			System.out.println("Align Pivot > " + choice + ": pivot " + chest.pos + ", offset " + chest.offset);
		}
	}

	/**
	 * Appends to the given list, either editor.elements or a parent's children, and that choice
	 * sets where the element sits in the tree.
	 */
	private static ModelElement add(Editor editor, List<ModelElement> siblings, String name, Vec3f size) {
		ModelElement element = new ModelElement(editor, name, size);
		siblings.add(element);
		return element;
	}
}
