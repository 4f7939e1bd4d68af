/*
 * Immutable upload settings built with RequestConfigBuilder, which starts from a 10 second connect
 * timeout, a 60 second read and write timeout and logging off. Each builder setter returns the
 * builder for chaining, and build() copies its current values into a new RequestConfig.
 */
package app.request;

/**
 * Settings of the upload client: timeouts in seconds, and whether uploads are logged.
 */
public class RequestConfig {
    private final int connectTimeout;
    private final int readWriteTimeout;
    private final boolean logEnabled;

    /**
     * Private, so a RequestConfig only comes from a builder and keeps the values it had at
     * build().
     */
    private RequestConfig(RequestConfigBuilder builder) {
        connectTimeout = builder.connectTimeout;
        readWriteTimeout = builder.readWriteTimeout;
        logEnabled = builder.logEnabled;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadWriteTimeout() {
        return readWriteTimeout;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public static class RequestConfigBuilder {
        /**
         * Defaults used when a setter is not called: new
         * RequestConfigBuilder().connectTimeout(5).build() gives 5, 60 and false.
         */
        private int connectTimeout = 10;
        private int readWriteTimeout = 60;
        private boolean logEnabled;

        /**
         * The value is taken as given; no range check is made, so zero or negative values pass
         * through to the upload manager.
         */
        public RequestConfigBuilder connectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        public RequestConfigBuilder readWriteTimeout(int seconds) {
            readWriteTimeout = seconds;
            return this;
        }

        public RequestConfigBuilder logEnabled(boolean enabled) {
            logEnabled = enabled;
            return this;
        }

        /**
         * The builder can be reused; later setter calls do not change a config that was already
         * built.
         */
        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
