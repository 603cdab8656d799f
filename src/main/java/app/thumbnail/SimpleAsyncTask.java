/*
 * Runs a subclass's doInBackground on a pool thread and hands its result to onPostExecute through
 * one shared Handler. executeOnExecutor stores the arguments in the WorkerCallable and gives the
 * wrapping FutureTask to an executor. The callable then posts the result as a message, and done()
 * posts instead when the callable never ran. status goes from 1 (new) to 2 (running) to 3
 * (delivered), so a task can be executed once.
 */
package app.thumbnail;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;


/**
 * Simple implementation of AsyncTask
 */
public abstract class SimpleAsyncTask<Params, Progress, Result> {
  public static final ThreadFactory threadFactory = new ThreadFactory() {
    public final AtomicInteger threadNumber = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable runnable) {
      return new Thread(runnable, "ImageChooserAsync #" + this.threadNumber.getAndIncrement());
    }
  };
  public static final LinkedBlockingQueue workQueue = new LinkedBlockingQueue<>(10);
  /**
   * Keeps 5 core threads; extra threads, up to 128, start only when the 10-slot queue is full.
   * With 5 busy threads, tasks 6 to 15 wait and task 16 starts a sixth thread. Idle extra threads
   * end after 1 second.
   */
  public static final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, workQueue, threadFactory);
  public static final ThreadPoolExecutor THREAD_POOL_EXECUTOR = threadPool;
  public static final Executor serialExecutor = new SerialExecutor();
  /**
   * Handler's no-argument constructor binds it to the looper of the thread that first initializes
   * this class; onPostExecute runs there.
   */
  public static final ResultHandler mainHandler = new ResultHandler();
  public final WorkerCallable<Params, Result> worker;
  public final FutureTask<Result> future;
  public volatile int status;
  public final AtomicBoolean cancelled;
  public final AtomicBoolean taskStarted;

  public abstract Result doInBackground(Params... paramVarArgs);

  public abstract void onPostExecute(Result paramResult);

  public SimpleAsyncTask() {
    this.status = 1;
    this.cancelled = new AtomicBoolean();
    this.taskStarted = new AtomicBoolean();
    this.worker = new WorkerCallable<Params, Result>() {
      @Override
      public Result call() throws Exception {
        SimpleAsyncTask.this.taskStarted.set(true);
        // Marks the task as started before doing any work, so done() knows a result is already
        // posted. Priority 10 is below the default of 0.
        android.os.Process.setThreadPriority(10);
        return SimpleAsyncTask.this.postResult(SimpleAsyncTask.this.doInBackground(this.params));
      }
    };
    this.future = new FutureTask<Result>(this.worker) {
      @Override
      public void done() {
        try {
          Result result = get();
          if (!SimpleAsyncTask.this.taskStarted.get()) {
            SimpleAsyncTask.this.postResult(result);
          }
        } catch (InterruptedException e) {
          Log.i("ImageChooserAsync", e.toString());
        } catch (ExecutionException e2) {
          // An exception from doInBackground is rethrown here with its original cause; no message
          // is posted, so status stays 2.
          throw new RuntimeException("An error occured while executing doInBackground()", e2.getCause());
        } catch (CancellationException e3) {
          // A task cancelled before call() ran still posts null, so the handler moves its status
          // to 3.
          if (!SimpleAsyncTask.this.taskStarted.get()) {
            SimpleAsyncTask.this.postResult(null);
          }
        }
      }
    };
  }

  public final SimpleAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... args) {
    // Rejects status 2 (running) and status 3 (finished); only a new task with status 1 passes.
    if (this.status != 1) {
      switch (this.status - 1) { // reject a task that is running or already finished
        case 1:
          throw new IllegalStateException("Cannot execute task: the task is already running.");
        case 2:
          throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
      }
    }
    this.status = 2;
    this.worker.params = args;
    exec.execute(this.future);
    return this;
  }

  public final Result postResult(Result result) {
    // Packs the result as data[0] of an AsyncResult under what 1, where ResultHandler reads it.
    // Returns the same value so call() can hand it to the FutureTask.
    mainHandler.obtainMessage(1, new AsyncResult(this, new Object[]{result})).sendToTarget();
    return result;
  }

  public static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
    public Params[] params;
  }

  public static final class AsyncResult<Data> {
    public final SimpleAsyncTask task;
    public final Data[] data;

    public AsyncResult(SimpleAsyncTask task, Data... data) {
      this.task = task;
      this.data = data;
    }
  }

  public static final class SerialExecutor implements Executor {
    public Runnable active;
    public final ArrayDeque<Runnable> tasks;

    public SerialExecutor() {
      this.tasks = new ArrayDeque<>();
    }

    public final synchronized void scheduleNext() {
      this.active = this.tasks.poll();
      if (this.active != null) {
        threadPool.execute(this.active);
      }
    }

    @Override
    public final synchronized void execute(final Runnable command) {
      // Wraps each command so the next queued runnable is scheduled when it ends, even if it
      // throws, which keeps commands running one at a time in order.
      this.tasks.offer(new Runnable() {
        @Override
        public void run() {
          try {
            command.run();
          } finally {
            SerialExecutor.this.scheduleNext();
          }
        }
      });
      // Starts the queue only when nothing is active; otherwise the running wrapper picks this
      // command up through scheduleNext.
      if (this.active == null) {
        scheduleNext();
      }
    }
  }

  public static final class ResultHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
      AsyncResult result = (AsyncResult) msg.obj;
      SimpleAsyncTask task;
      switch (msg.what) {
        case 1:
          task = result.task;
          Object object = result.data[0];
          // A cancelled task skips onPostExecute, but its status still becomes 3.
          if (!task.cancelled.get()) {
            task.onPostExecute(object);
          }
          task.status = 3;
          return;
        case 2:
          Objects.requireNonNull(result.task);
      }
    }
  }
}
