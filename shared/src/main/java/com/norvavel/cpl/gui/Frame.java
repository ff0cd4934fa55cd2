package com.norvavel.cpl.gui;

/** The window that popups open in. */
public class Frame {
}
