package com.belbelor.music.model.base;

/**
 * Creates a model from its fully qualified class name (see ModelToken) by reflection, so each
 * request gets a fresh model.
 */
public class DataModel {

    public static BaseModel request(String modelClassName) {
        try {
            return (BaseModel) Class.forName(modelClassName).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No model " + modelClassName, e);
        }
    }
}
