/*
 * Carries an error code, message, request ID and optional tag as read-only values. Instances come
 * only from the nested builder, whose setters chain and whose build call copies the values set so
 * far into a new object.
 */
package com.alivc;

@DoNotProguard
public class AlivcCommonError implements IAlivcError {
    /**
     * Private, so the builder is the only way to create an instance; the errorId argument is
     * stored in mErrorRequest.
     */
    private AlivcCommonError(int errorCode, String errorMessage, String errorId, Object tag) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
        mErrorRequest = errorId;
        mTag = tag;
    }

    private int mErrorCode;
    private String mErrorMessage;
    private String mErrorRequest;

    private Object mTag;

    /**
     * 错误码
     *
     * @return : 错误码
     */
    @Override
    @DoNotProguard
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * 错误对应的请求ID，即RequestId
     *
     * @return : 对应的请求ID，即RequestId
     */
    @Override
    public String getErrorId() {
        // Returns the value that was passed to the builder's setErrorId.
        return mErrorRequest;
    }

    /**
     * 错误信息
     *
     * @return : 错误信息
     */
    @Override
    @DoNotProguard
    public String getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * 获取跟错误请求挂钩的TAG
     *
     * @return 跟错误请求挂钩的TAG, 默认为null
     */
    @Override
    public Object getTag() {
        return mTag;
    }

    @DoNotProguard
    public static class AlivcErrorBuilder {
        private int mErrorCode;
        private String mErrorMessage;
        private String mErrorId;

        private Object mTag;

        @DoNotProguard
        public AlivcCommonError build() {
            return new AlivcCommonError(mErrorCode, mErrorMessage, mErrorId, mTag);
        }

        @DoNotProguard
        public AlivcErrorBuilder setErrorCode(int errorCode) {
            mErrorCode = errorCode;
            return this;
        }

        @DoNotProguard
        public AlivcErrorBuilder setErrorId(String errorId) {
            mErrorId = errorId;
            return this;
        }

        @DoNotProguard
        public AlivcErrorBuilder setErrorMessage(String errorMessage) {
            mErrorMessage = errorMessage;
            return this;
        }

        @DoNotProguard
        public AlivcErrorBuilder setTag(Object tag) {
            mTag = tag;
            return this;
        }
    }
}
