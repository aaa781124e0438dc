/*
 * Runs network requests whose responses are decoded into AdResponse objects, either on the
 * caller's thread or on a small thread pool. The constructor gives the NetClient base a decoder
 * and a NetConnector, then builds the pool. Both submit and enqueue wrap the request in a
 * RequestTask inside a PriorityFutureTask. RequestTask calls back into this client's execute and
 * routes the outcome to the callback.
 */
package cn.alletia.nga.shell.pool;

import cn.alletia.nga.shell.log.Logger;
import cn.alletia.nga.shell.net.NetClient;
import cn.alletia.nga.shell.net.NetConnector;
import cn.alletia.nga.shell.net.Request;
import cn.alletia.nga.shell.net.RequestDispatcher;
import cn.alletia.nga.shell.net.Response;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestExecutor extends NetClient implements RequestDispatcher {

    private final ExecutorService executor;

    RequestExecutor() {
        // Logs each decoded response at debug level; a null from AdResponse.parse is passed on
        // without logging.
        super(new Response.Decoder() {
            @Override
            public Response decode(int responseCode, byte[] body) {
                AdResponse adResponse = AdResponse.parse(responseCode, body);
                if (adResponse != null) {
                    Logger.debug("response: %s", adResponse.toString());
                }
                return adResponse;
            }
        }, new NetConnector());
        executor = createExecutor();
    }

    private static ExecutorService createExecutor() {
        // One core thread stays alive, at most three run, and extra idle ones end after 60
        // seconds. The SynchronousQueue stores no tasks, so when all three threads are busy the
        // default rejection policy makes execute throw RejectedExecutionException.
        final ThreadFactory stdFactory = new PoolThreadFactory();
        // 3条线程，60秒超时
        return new ThreadPoolExecutor(1, 3, 60L,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                stdFactory);
    }

    /**
     * Runs the task inline with run(), so this blocks until the request finishes and the returned
     * future is already done. Its get yields the AdResponse or null, because RequestTask catches
     * errors rather than leaving them in the future.
     */
    @Override
    public Future<Response> submit(Request request, Priority priority) {
        FutureTask<Response> pft = new PriorityFutureTask<Response>(new RequestTask(
                request, this), priority);
        pft.run();
        return pft;
    }

    /**
     * Returns nothing; the outcome reaches only the listener, on a pool thread.
     */
    @Override
    public void enqueue(Request request, Priority priority, Callback listener) {
        PriorityFutureTask<Response> pft = new PriorityFutureTask<Response>(
                new RequestTask(request, this, listener), priority);
        executor.execute(pft);
    }

    @Override
    public Future<Response> submit(Request request) {
        return submit(request, Priority.Mid);
    }

    @Override
    public void enqueue(Request request, Callback listener) {
        enqueue(request, Priority.Mid, listener);
    }

    static class RequestTask implements Callable<Response> {
        private Request request;
        private NetClient client;
        private Callback listener;

        public RequestTask(Request request, NetClient client) {
            this(request, client, null);
        }

        public RequestTask(Request request, NetClient client, Callback listener) {
            this.request = request;
            this.client = client;
            this.listener = listener;
        }

        /**
         * Returns the response only when it is an AdResponse. A non-ad response, a null one or an
         * exception all give null, plus an onError call when a listener exists. An exception
         * thrown by onResponse is caught too, so that listener then also gets onError.
         */
        @Override
        public Response call() throws Exception {
            // 请求返回结果
            Response response = null;
            try {
                response = client.execute(request);
                if (response != null) {
                    if (response instanceof AdResponse) {
                        if (null != listener) {
                            listener.onResponse(request, response);
                        }
                        return response;
                    } else {
                        if (null != listener) {
                            listener.onError(new Exception("not ad response"));
                        }
                    }
                } else {
                    if (null != listener) {
                        listener.onError(new Exception("non response"));
                    }
                }
            } catch (Exception e) {
                if (null != listener) {
                    listener.onError(e);
                }
            }
            return null;
        }
    }

    static class PriorityFutureTask<T> extends FutureTask<T> implements Comparable {
        private final Priority priority;

        PriorityFutureTask(Callable<T> callable, Priority priority) {
            super(callable);
            this.priority = priority;
        }

        public int comparePriority(PriorityFutureTask<T> another) {
            if (another == null) {
                return 1;
            }
            // Subtracts priority values, so values 1 and 3 give -2 and the lower value orders
            // first; a null argument orders this task after it.
            return this.priority.getValue() - another.priority.getValue();
        }

        @Override
        public int compareTo(Object o) {
            // The raw Comparable accepts any object, but anything that is not a PriorityFutureTask
            // throws ClassCastException here.
            return comparePriority((PriorityFutureTask) o);
        }
    }

    /**
     * Thread factory for thread pools
     */
    public static class PoolThreadFactory implements ThreadFactory {
        /**
         * poolCounter and threadCounter are static, so pool ids and the total thread count run
         * across all factories, while threadIdCounter restarts at 1 for each factory.
         */
        private static final AtomicInteger poolCounter = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadIdCounter = new AtomicInteger(1);
        private static final AtomicInteger threadCounter = new AtomicInteger(1);
        private final String namePrefix;

        public PoolThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = "adp-shell-stat-pool-id-" + poolCounter.getAndIncrement();
        }

        @Override
        public Thread newThread(Runnable r) {
            // Names read like adp-shell-stat-pool-id-1-thread-id-2-total-thread-num-5; a stack
            // size of 0 leaves the JVM default.
            Thread t = new Thread(group, r, (namePrefix + "-thread-id-" + threadIdCounter
                    .getAndIncrement()) + "-total-thread-num-" + threadCounter.getAndIncrement(),
                    0);
            // A new thread inherits daemon status and priority from its creator, so both are reset
            // to keep pool threads non-daemon at normal priority.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }
}
