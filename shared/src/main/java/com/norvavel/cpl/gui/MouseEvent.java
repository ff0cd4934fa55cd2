/*
 * Empty event object; click handlers receive it, but it holds nothing.
 */
package com.norvavel.cpl.gui;

public class MouseEvent {
}
