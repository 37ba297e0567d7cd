/*
 * BASE_DIR reads the shared rootPath, so using it creates the root folder; the template folder
 * itself is not created here.
 */
package com.example.electronic.sealsignbao.constant;

/**
 * Folders of the template contract: BASE_DIR + TEMPLATE_DIR + "/" holds the templates' HTML.
 */
public class AppPaths {
    public static final String BASE_DIR = com.example.electronic.sealsignbao.common.AppPaths.rootPath;
    public static final String TEMPLATE_DIR = "template";
}
