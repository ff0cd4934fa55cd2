/*
 * Builds a small element tree in an Editor and drives ModelElement's click and popup handlers with
 * this test as the IGui. It checks shift-range selection against ElementUtils.selectionAnchor, and
 * the Align Pivot submenu, which only an element with a size offers.
 */
package com.norvavel.cpm.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.norvavel.cpl.gui.Frame;
import com.norvavel.cpl.gui.IGui;
import com.norvavel.cpl.gui.MouseEvent;
import com.norvavel.cpl.gui.elements.PopupMenu;
import com.norvavel.cpl.math.Vec3f;
import com.norvavel.cpm.shared.editor.Editor;
import com.norvavel.cpm.shared.editor.elements.ModelElement;
import com.norvavel.cpm.timeline.util.ElementUtils;

/** Runs with the mixin applied by the stand-in loader's class loader. */
class ModelElementMixinTest implements IGui {
	/**
	 * JUnit makes a new instance for each test, so the editor and tree are fresh, but
	 * ElementUtils.selectionAnchor is static and carries over; each test sets or resets it first.
	 */
	private final Editor editor = new Editor();
	// The tree: a (a1 (a1x), a2), b (b1)
	private final ModelElement a = add(editor.elements, "a", null), a1 = add(a.children, "a1", new Vec3f(8, 6, 4)),
			a1x = add(a1.children, "a1x", null), a2 = add(a.children, "a2", null), b = add(editor.elements, "b", null),
			b1 = add(b.children, "b1", null);
	private boolean shiftDown;

	@Override
	public boolean isShiftDown() {
		return shiftDown;
	}

	@Override
	public Frame getFrame() {
		return new Frame();
	}

	private ModelElement add(List<ModelElement> siblings, String name, Vec3f size) {
		ModelElement element = new ModelElement(editor, name, size);
		siblings.add(element);
		return element;
	}

	private void click(ModelElement element, boolean shift) {
		shiftDown = shift;
		element.onClick(this, editor, new MouseEvent());
	}

	@Test
	void shiftClickSelectsTheRangeFromThePlainClick() {
		// The plain click makes a1 the anchor. Shift clicks then span from a1 in the display order
		// a, a1, a1x, a2, b, b1 without moving the anchor, so clicking a selects indexes 0 to 1.
		click(a1, false);
		assertEquals(List.of(a1), editor.selection);
		click(b1, true);
		assertEquals(List.of(a1, a1x, a2, b, b1), editor.selection);
		click(a, true);
		assertEquals(List.of(a, a1), editor.selection);
	}

	@Test
	void shiftClickWithoutAnAnchorInTheTreeSelectsTheElementAlone() {
		ElementUtils.selectionAnchor = null;
		click(a2, true);
		assertEquals(List.of(a2), editor.selection);
		// An anchor outside the tree gives index -1, the same fallback as a null anchor.
		ElementUtils.selectionAnchor = new ModelElement(editor, "removed", null);
		click(b, true);
		assertEquals(List.of(b), editor.selection);
	}

	private PopupMenu popup(ModelElement element) {
		PopupMenu popup = new PopupMenu(this, getFrame());
		element.populatePopup(popup);
		return popup;
	}

	@Test
	void alignPivotMovesThePivotAndKeepsTheCube() {
		assertTrue(popup(a).getEntries().isEmpty());
		PopupMenu popup = popup(a1);
		assertEquals(List.of("Align Pivot"), popup.getEntries());
		PopupMenu align = popup.press("Align Pivot");
		assertEquals(List.of("Center", "Top", "Bottom", "Left", "Right", "Front", "Back"), align.getEntries());

		a1.pos = new Vec3f(1, 2, 3);
		a1.offset = new Vec3f(-4, -1, -2);
		// The expected values fit alignPivot with fractions 0.5, 1, 0.5: dy = -1 + 6 * 1 = 5 while
		// dx and dz are 0. So pos.y goes from 2 to 7, offset.y goes from -1 to -6, and pos plus
		// offset stays (-3, 1, 1).
		align.press("Bottom");
		assertEquals(new Vec3f(1, 7, 3).toString(), a1.pos.toString());
		assertEquals(new Vec3f(-4, -6, -2).toString(), a1.offset.toString());
	}
}
