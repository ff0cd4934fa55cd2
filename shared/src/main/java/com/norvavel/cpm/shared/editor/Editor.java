package com.norvavel.cpm.shared.editor;

import java.util.ArrayList;
import java.util.List;

import com.norvavel.cpm.shared.editor.elements.ModelElement;

/** The model being edited and what is selected in it. */
public class Editor {
	/** The top-level elements of the tree, in display order. */
	public final List<ModelElement> elements = new ArrayList<>();
	public final List<ModelElement> selection = new ArrayList<>();
}
