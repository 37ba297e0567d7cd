package com.example.electronic.xixin.api;

/**
 * The real-name, signature and file services: JSON bodies and uploads.
 */
public interface RealNameService {
}
