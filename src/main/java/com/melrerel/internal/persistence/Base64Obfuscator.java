/*
 * Encodes stored text as Base64 of its UTF-8 bytes and decodes it back.
 */
package com.melrerel.internal.persistence;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stores text as Base64 of its UTF-8 bytes.
 */
public class Base64Obfuscator implements Obfuscator<String> {

    @Override
    public String obfuscate(String data) {
        return Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String deobfuscate(String data) {
        // Throws IllegalArgumentException when the stored text is not valid Base64.
        return new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
    }
}
