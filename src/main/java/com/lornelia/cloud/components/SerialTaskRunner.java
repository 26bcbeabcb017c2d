package com.lornelia.cloud.components;

/**
 * Runs tasks one at a time in FIFO order. Nothing calls runNext after a task, so a task or its
 * caller must call it to go on with the queue.
 */
public class SerialTaskRunner {

    public interface Task {
        void run();
    }

    static class TaskNode {
        TaskNode next;
        Task task;

        TaskNode(Task task) {
            this.task = task;
        }

        void run() {
            task.run();
        }
    }

    static final class TaskQueue {
        private TaskNode head;
        private TaskNode tail;

        synchronized void enqueue(TaskNode call) {
            if (call == null) throw new NullPointerException("null cannot be enqueued");

            // Head and tail are either both null or both set. A head without a tail means the
            // state is corrupt.
            if (tail != null) {
                tail.next = call;
                tail = call;
            } else if (head != null) {
                throw new IllegalStateException("Head present, but no tail");
            } else {
                tail = head = call;
            }

            // Wakes threads blocked in waitAndDequeue.
            notifyAll();
        }

        /**
         * @return The next ready call, or {@code null} if none are ready.
         */
        synchronized TaskNode dequeue() {
            TaskNode result = head;
            if (result != null) {
                head = result.next;
                if (head == null) {
                    tail = null;
                }
            }
            return result;
        }

        /**
         * Waits up to the given time for a task to be queued if the queue is empty.
         *
         * @param timeout wait time in milliseconds
         * @return The next ready call before this method returns, or {@code null} if there wasn't one.
         */
        public synchronized TaskNode waitAndDequeue(int timeout) throws InterruptedException {
            if (head == null) {
                // wait(0) waits with no time limit. The wait can also end early, so the dequeue
                // below may still return null.
                wait(timeout);
            }
            return dequeue();
        }
    }

    private boolean running;
    private final TaskQueue queue = new TaskQueue();

    public void enqueue(Task task) {
        synchronized (this) {
            queue.enqueue(new TaskNode(task));
            if (!running) {
                running = true;
                // The first task runs on the enqueuing thread while this lock is held.
                runNext();
            }
        }
    }

    public void runNext() {
        TaskNode task = queue.dequeue();
        if (null == task) {
            // The check is repeated under this lock, because enqueue adds nodes under the same
            // lock. A node added between the two checks is then either found here or started by
            // enqueue, so no task is lost.
            synchronized (this) {
                task = queue.dequeue();
                if (task == null) {
                    running = false;
                    return;
                }
            }
        }
        task.run();
    }

}
