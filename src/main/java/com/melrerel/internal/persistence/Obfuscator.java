package com.melrerel.internal.persistence;

/**
 * Hides stored data from a plain read of the file.
 */
public interface Obfuscator<T> {

    T obfuscate(T data);

    T deobfuscate(T data);
}
