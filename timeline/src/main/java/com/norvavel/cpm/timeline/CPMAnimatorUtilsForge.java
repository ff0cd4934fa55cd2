/*
 * Registers a Forge mod whose constructor starts the shared core under the "Forge" label.
 */
package com.norvavel.cpm.timeline;

import net.minecraftforge.fml.common.Mod;

@Mod("cpm_animator_utils")
public class CPMAnimatorUtilsForge {

    public CPMAnimatorUtilsForge() {
        CPMAnimatorUtilsCore.init("Forge");
    }
}
