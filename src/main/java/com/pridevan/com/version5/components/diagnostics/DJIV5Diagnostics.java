package com.pridevan.com.version5.components.diagnostics;

import com.pridevan.dronekitlibrary.mmeproduct.components.diagnostics.MMEDiagnosticController;

/**
 * Adds nothing of its own; all behaviour comes from MMEDiagnosticController.
 */
public final class DJIV5Diagnostics extends MMEDiagnosticController {
}
