/*
 * Holds fully qualified class-name strings for the request models in the model.base package, each
 * built by prefixing PACKAGE_NAME.
 */
package com.belbelor.music.model.base;

public class ModelToken {
    // 包名
    private static final String PACKAGE_NAME = "com.belbelor.music.model.";

    public static final String GET_REQUEST = PACKAGE_NAME + "base.GetModel";
    public static final String GET_HEAD_REQUEST = PACKAGE_NAME + "base.GetHeadModel";

    public static final String POST_REQUEST = PACKAGE_NAME + "base.PostModel";

    public static final String POST_HEAD_REQUEST = PACKAGE_NAME + "base.PostHeadModel";

    public static final String POST_HEAD_REQUEST_NO = PACKAGE_NAME + "base.PostHeadNoModel";

    /**
     * This resolves to com.belbelor.music.model.base.PutModel, so the constant and class names
     * differ.
     */
    public static final String PUT_HEAD_REQUEST = PACKAGE_NAME + "base.PutModel";
}
