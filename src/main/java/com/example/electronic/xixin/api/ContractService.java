package com.example.electronic.xixin.api;

/**
 * The contract gateway: one address, the "method" parameter names the server method.
 */
public interface ContractService {
}
