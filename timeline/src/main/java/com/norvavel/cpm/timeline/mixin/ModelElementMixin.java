/*
 * Injects into the editor's ModelElement to add shift-click selection and a pivot-alignment menu.
 * A shift-click goes to ElementUtils.handleShiftSelection and skips the element's own click
 * handling. Any other click stores the element in ElementUtils.selectionAnchor and then runs
 * normally. Once the context popup is filled, sized elements gain an "Align Pivot" submenu.
 */
package com.norvavel.cpm.timeline.mixin;

import com.norvavel.cpl.gui.IGui;
import com.norvavel.cpl.gui.MouseEvent;
import com.norvavel.cpl.gui.elements.PopupMenu;
import com.norvavel.cpm.shared.editor.Editor;
import com.norvavel.cpm.shared.editor.elements.ModelElement;
import com.norvavel.cpm.timeline.util.ElementUtils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ModelElement.class, remap = false)
public abstract class ModelElementMixin {

    @Shadow public Editor editor;

    @Inject(method = "onClick", at = @At("HEAD"), cancellable = true)
    private void cpmTimeline$onOnClick(IGui gui, Editor e, MouseEvent evt, CallbackInfo ci) {
        ModelElement thisElem = (ModelElement) (Object) this;
        // Cancelling at HEAD keeps the original onClick body from running, so shift-clicks never
        // reach the normal click logic.
        if (gui.isShiftDown()) {
            ElementUtils.handleShiftSelection(e, thisElem);
            ci.cancel();
        } else {
            ElementUtils.selectionAnchor = thisElem;
        }
    }

    @Inject(method = "populatePopup", at = @At("RETURN"))
    private void cpmTimeline$onPopulatePopup(PopupMenu popup, CallbackInfo ci) {
        ModelElement thisElem = (ModelElement) (Object) this;
        // Elements whose size is null get no pivot menu.
        if (thisElem.size == null) return;

        popup.addMenuButton("Align Pivot", () -> {
            PopupMenu sub = new PopupMenu(popup.getGui(), popup.getGui().getFrame());
            // Each option passes one fraction per axis to alignPivot, and only the named axis
            // differs from 0.5. Top, Left and Back use 0, while Bottom, Right and Front use 1.
            sub.addButton("Center", () -> ElementUtils.alignPivot(thisElem, .5f, .5f, .5f));
            sub.addButton("Top", () -> ElementUtils.alignPivot(thisElem, .5f, 0f, .5f));
            sub.addButton("Bottom", () -> ElementUtils.alignPivot(thisElem, .5f, 1f, .5f));
            sub.addButton("Left", () -> ElementUtils.alignPivot(thisElem, 0f, .5f, .5f));
            sub.addButton("Right", () -> ElementUtils.alignPivot(thisElem, 1f, .5f, .5f));
            sub.addButton("Front", () -> ElementUtils.alignPivot(thisElem, .5f, .5f, 1f));
            sub.addButton("Back", () -> ElementUtils.alignPivot(thisElem, .5f, .5f, 0f));
            return sub;
        });
    }
}
