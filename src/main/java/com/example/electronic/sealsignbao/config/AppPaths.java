/*
 * ROOT_DIR reads the shared rootPath, so using it creates the root folder; the compress folder
 * itself is not created here.
 */
package com.example.electronic.sealsignbao.config;

/**
 * Folders of the photo contract: ROOT_DIR + COMPRESS_DIR + "/" holds the compressed pictures.
 */
public class AppPaths {
    public static final String ROOT_DIR = com.example.electronic.sealsignbao.common.AppPaths.rootPath;
    public static final String COMPRESS_DIR = "compress";
}
