/** Stand-in for the ad shell's RequestDispatcher: a small working replacement; not the real SDK. */
package cn.alletia.nga.shell.net;

import java.util.concurrent.Future;

public interface RequestDispatcher {

    Future<Response> submit(Request request, Priority priority);

    Future<Response> submit(Request request);

    void enqueue(Request request, Priority priority, Callback callback);

    void enqueue(Request request, Callback callback);

    enum Priority {
        High(1), Mid(2), Low(3);

        private final int value;

        Priority(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    interface Callback {
        void onResponse(Request request, Response response);

        void onError(Exception e);
    }
}
