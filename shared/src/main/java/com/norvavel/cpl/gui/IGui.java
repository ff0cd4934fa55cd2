package com.norvavel.cpl.gui;

/** The GUI that hosts the editor. */
public interface IGui {
	boolean isShiftDown();

	Frame getFrame();
}
