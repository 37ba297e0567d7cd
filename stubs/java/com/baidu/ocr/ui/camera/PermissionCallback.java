// Stand-in for Baidu's OCR UI module (ocr_ui), which no registry serves: asks for the camera permission.
package com.baidu.ocr.ui.camera;

public interface PermissionCallback {
    boolean onRequestPermission();
}
