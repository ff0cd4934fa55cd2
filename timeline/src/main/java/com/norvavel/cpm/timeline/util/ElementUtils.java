package com.norvavel.cpm.timeline.util;

import java.util.ArrayList;
import java.util.List;

import com.norvavel.cpl.math.Vec3f;
import com.norvavel.cpm.shared.editor.Editor;
import com.norvavel.cpm.shared.editor.elements.ModelElement;

public final class ElementUtils {
	/** The element last clicked without shift. */
	public static ModelElement selectionAnchor;

	private ElementUtils() {
	}

	/**
	 * Selects every element from the anchor to the clicked one, inclusive, in the tree's display order. Without an
	 * anchor in the tree, the clicked element alone.
	 */
	public static void handleShiftSelection(Editor editor, ModelElement clicked) {
		List<ModelElement> order = new ArrayList<>();
		addInDisplayOrder(editor.elements, order);
		int from = order.indexOf(selectionAnchor), to = order.indexOf(clicked);
		editor.selection.clear();
		if (from < 0 || to < 0)
			editor.selection.add(clicked);
		else
			editor.selection.addAll(order.subList(Math.min(from, to), Math.max(from, to) + 1));
	}

	private static void addInDisplayOrder(List<ModelElement> elements, List<ModelElement> order) {
		for (ModelElement element : elements) {
			order.add(element);
			addInDisplayOrder(element.children, order);
		}
	}

	/**
	 * Moves the pivot to the given fraction of the cube's box on each axis and the offset the other way, so the
	 * cube stays where it was.
	 */
	public static void alignPivot(ModelElement element, float fx, float fy, float fz) {
		Vec3f pos = element.pos, offset = element.offset, size = element.size;
		float dx = offset.x + size.x * fx, dy = offset.y + size.y * fy, dz = offset.z + size.z * fz;
		pos.x += dx;
		pos.y += dy;
		pos.z += dz;
		offset.x -= dx;
		offset.y -= dy;
		offset.z -= dz;
	}
}
