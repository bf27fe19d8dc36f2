package com.melrerel.internal.persistence;

/**
 * Turns objects into stored data and back.
 */
public interface Serializer<T> {

    T serialize(Object object);

    <V> V deserialize(T data, Class<V> clazz);
}
