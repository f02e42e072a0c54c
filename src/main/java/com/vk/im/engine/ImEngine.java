/*
 * Runs one IM environment at a time and serializes its lifecycle on a single low-priority worker
 * thread. Commands pass through enqueueCommand: they go straight to the environment once its
 * EnvironmentState is started, wait as PendingCommand futures while it is starting, or fail while
 * it is being replaced. Config changes, logout and cache clears hold lock, stop the environment
 * (swapping in a fresh uninitialized one and a new state), queue their work, then start it again,
 * so the executor runs stop, work and start in that order. Long poll requests track startCause,
 * stopCause and startOnce, and EngineCallback stops the poll once a start-once run goes idle.
 */
package com.vk.im.engine;

import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;

import com.vk.analytics.eventtracking.VkTracker;
import com.vk.api.internal.utils.NetworkBroadcastReceiver;
import com.vk.core.network.TimeProvider;
import com.vk.core.util.ThreadUtils;
import com.vk.im.engine.commands.ImEngineCmd;
import com.vk.im.engine.concurrent.ImExecutors;
import com.vk.im.engine.events.Event;
import com.vk.im.engine.events.OnImEngineInvalidateEvent;
import com.vk.im.engine.exceptions.ImEngineException;
import com.vk.im.engine.internal.EventBus;
import com.vk.im.engine.internal.futures.FutureUtils;
import com.vk.im.engine.internal.futures.ThrowExceptionFuture;
import com.vk.im.engine.internal.storage.StorageManager;
import com.vk.im.engine.internal.storage_trigger_impl.StorageTriggerFactoryImpl;
import com.vk.im.engine.internal.storage_trigger_impl.StorageTriggerFactoryNoOp;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.engine.models.Member;
import com.vk.im.engine.models.SyncState;
import com.vk.im.engine.models.credentials.UserCredentials;
import com.vk.im.log.ImLogger;
import com.vk.im.log.ImLoggerFactory;
import com.vk.instantjobs.InstantJobManager;
import com.vk.lifecycle.AppLifecycleDispatcher;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Основной класс для работы с IM движком.
 */
public class ImEngine {

    private static final ImLogger LOG = ImLoggerFactory.create("ImEngine");

    @NonNull
    private final ImConfig config;
    @NonNull
    private final EventBus eventBus;

    /**
     * One instance, attached to each environment in startEnvironment and detached again in
     * stopEnvironment.
     */
    private final InternalCallback callback = new EngineCallback();

    //  Блокировка запуска/остановки окружения
    private final Object lock = new Object();

    /**
     * Single worker thread: start, stop, cache clear, db invalidation and long poll tasks run one
     * at a time in the order they were submitted.
     */
    private final ExecutorService executor;

    /** The dialogs' counts by filter as the cache holds them, recounted when the stored dialogs change. */
    private final Map<DialogsFilter, Integer> dialogsCount = new ConcurrentHashMap<>();

    /**
     * Replaced on every start and stop, and volatile so reads outside lock see the latest
     * reference; tasks that captured an older one keep working on that one.
     */
    @NonNull
    private volatile ImEnvironmentImpl environment;
    /**
     * Created anew with each environment; its own lock guards started, starting, restarting and
     * the two pending lists.
     */
    @NonNull
    private volatile EnvironmentState state;
    /**
     * Last cause given to submitStartLongPoll; it is used in the ignore log message.
     */
    @Nullable
    private volatile StartCause startCause = null;
    /**
     * Last cause given to submitStopLongPoll; onStartOnce and submitEnvironmentTask reuse it for
     * later stops.
     */
    @Nullable
    private volatile StopCause stopCause = null;
    /**
     * Set from its argument by startLongPollAsync and to true by stopLongPollAsync; onStartOnce
     * clears it after stopping the poll.
     */
    @NonNull
    private volatile boolean startOnce = false;


    /**
     * The environment built here is never started, so isStarted is false and every submit throws
     * from checkStarted until changeConfig starts one.
     */
    public ImEngine(@NonNull ImConfig config) {
        executor = newExecutor();
        eventBus = new EventBus();
        state = new EnvironmentState();
        this.config = config;
        environment = new ImEnvironmentImpl(config);
    }

    /**
     * @return конфигурация движка
     */
    @NonNull
    public ImConfig getConfig() {
        return config;
    }

    @NonNull
    public <V> Single<V> submit(@NonNull final ImEngineCmd<V> cmd) {
        // submitCommand runs now, not on subscription, so an engine that is not started throws
        // IllegalStateException from this call itself; no tag is set here, unlike submitAsync.
        return toSingle(submitCommand(cmd))
                .subscribeOn(ImExecutors.INSTANCE.getSubscribeScheduler())
                .observeOn(selectScheduler(cmd));
    }

    /**
     * Sets the tag, then blocks the calling thread on the command future through
     * FutureUtils.getResult.
     */
    public <V> V submitBlocking(@NonNull Object tag, @NonNull ImEngineCmd<V> cmd) throws Exception {
        cmd.setTag(tag);

        Future<V> future = submitCommand(cmd);
        return FutureUtils.getResult(future, 0);
    }

    /** Runs cmd on the calling thread in the running environment, as a part of what tag does (a trigger's recount). */
    public <V> V send(@NonNull Object tag, @NonNull ImEngineCmd<V> cmd) {
        return environment.submitCommandDirect(tag, cmd);
    }

    /** The dialogs' counts by filter that StorageTriggerHandler keeps. */
    @NonNull
    public Map<DialogsFilter, Integer> dialogsCountStorage() {
        // Returns the live concurrent map itself, so updates by any holder are seen by all others.
        return dialogsCount;
    }

    /**
     * Метод должен быть вызван только из UI потока
     */
    @NonNull
    public <V> Disposable submitFromUi(@Nullable Object tag, @NonNull ImEngineCmd<V> cmd,
                                       @NonNull final Consumer<V> onSuccess,
                                       @NonNull final Consumer<Throwable> onFail) {
        if (!ThreadUtils.isMainThread()) {
            throw new IllegalStateException("this method should be called only from ui thread");
        }

        // The latch lets the UI thread wait briefly for a result, and delivered makes sure
        // onSuccess runs at most once, whether from this thread or from the observe scheduler.
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicBoolean success = new AtomicBoolean(false);
        final AtomicReference<V> result = new AtomicReference<>(null);
        final AtomicBoolean delivered = new AtomicBoolean(false);

        cmd.setTag(tag);
        Disposable disposable = toSingle(submitCommand(cmd))
                .subscribeOn(ImExecutors.INSTANCE.getSubscribeScheduler())
                .doOnSuccess(new Consumer<V>() {
                    @Override
                    public void accept(@NonNull V v) {
                        success.set(true);
                        result.set(v);
                        latch.countDown();
                    }
                })
                .observeOn(ImExecutors.INSTANCE.getObserveScheduler())
                .subscribe(new Consumer<V>() {
                    @Override
                    public void accept(@NonNull V v) throws Exception {
                        if (delivered.compareAndSet(false, true)) {
                            onSuccess.accept(v);
                        }
                    }
                }, onFail);

        try {
            // Waits at most the environment's blocking timeout; an interrupt only ends the wait
            // early, and a late result still arrives through the async subscriber.
            latch.await(getEnvironmentConfig().getBlockingCmdTimeout(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {

        }

        // If the command finished inside the wait and the async subscriber has not delivered yet,
        // onSuccess runs here on the UI thread before returning; a throw from onSuccess goes to
        // onFail, and a throw from onFail is only tracked.
        if (success.get() && delivered.compareAndSet(false, true)) {
            try {
                try {
                    onSuccess.accept(result.get());
                } catch (Throwable t) {
                    try{
                        onFail.accept(t);
                    }catch (Exception e){
                        trackException(e);
                    }
                }
            } finally {
                // Disposing drops the pending delivery on the observe scheduler, which would be
                // dropped anyway by the delivered flag.
                disposable.dispose();
            }
        }

        return disposable;
    }

    @AnyThread
    public void handleLogout(@Nullable ImConfig newConfig) {
        LOG.debug("#handleLogout");
        // The order matters: the old environment's store is marked invalid first, then it is
        // stopped, then the cache is cleared with the stopped environment's config; since
        // isStarted is already false, clearCacheAsync does not restart anything.
        synchronized (lock) {
            invalidateDbAsync();
            stopEnvironment();
            clearCacheAsync();
        }

        // After stopEnvironment the environment is a fresh uninitialized one, so this check only
        // fails if something started it meanwhile.
        checkNotStarted();

        // With a null config, changeConfig finds nothing started and returns, so the engine stays
        // stopped.
        changeConfig(newConfig);
    }

    /**
     * Позволяет системе использовать новый конфиг/кредентиалы.
     * Метод асинхронный
     */
    @AnyThread
    public void changeConfig(@Nullable final ImConfig newConfig) {
        LOG.debug("#changeConfig " + newConfig);

        synchronized (lock) {
            // A null config only stops a running environment; a stopped engine stays stopped.
            if (newConfig == null) {
                if(isStarted()){
                    notifyEngineInvalidate();
                    stopEnvironment();
                }

                return;
            }

            // A different config restarts a running environment through submitEnvironmentTask,
            // keeping long poll if it was in foreground, or starts a stopped one; the same config
            // only starts it if it is stopped, and a running one is left alone.
            if (!newConfig.equals(getEnvironmentConfig())) {
                if(isStarted()){
                    notifyEngineInvalidate();
                    submitEnvironmentTask(newConfig, null, StartCause.CHANGE_CONFIG);
                }else{
                    notifyEngineInvalidate();
                    startEnvironment(newConfig);
                }
            } else if(!isStarted()) {
                notifyEngineInvalidate();
                startEnvironment(newConfig);
            }
        }
    }

    public void startLongPollAsync(@NonNull final StartCause cause, final boolean startOnce){
        LOG.debug("#startLongPollAsync - " + cause + ", startOnce - " + startOnce);

        synchronized (lock) {
            // Stored before the checks, so onStartOnce sees the latest request even when nothing
            // is submitted here.
            this.startOnce = startOnce;

            // Already polling with a start-once request and an idle environment: the poll is
            // stopped with a cause derived from this start cause. Already polling otherwise:
            // ignored. Not polling: started only when the environment is in foreground.
            if (isLongPolling()) {
                if (this.startOnce && isStartOnceActive()) {
                    submitStopLongPoll(StopCause.from(cause));
                } else {
                    LOG.info("#ignoring startLongPoll request because already started by " + startCause);
                }
            } else if (isInForeground()){
                submitStartLongPoll(cause);
            }
        }
    }

    public void stopLongPollAsync(@NonNull StopCause cause, boolean whenIdle){
        LOG.debug("#stopLongPollAsync - " + cause + ", whenIdle - " + whenIdle);

        synchronized (lock) {
            // Always true here, so even when nothing stops now, onStartOnce stops the poll once
            // the environment reports idle.
            this.startOnce = true;

            if (isLongPolling()) {
                checkStarted();

                // With whenIdle false, or while the environment is busy, nothing is submitted; the
                // poll then ends through onStartOnce.
                if (whenIdle && isStartOnceActive()) {
                    submitStopLongPoll(cause);
                }
            } else {
                LOG.info("#ignoring stopLongPollAsync request because already stopped by " + stopCause);
            }
        }
    }

    /**
     * Публикация событий. Опубликованные события становятся
     * доступны в {@link #getEvents()}
     */
    @AnyThread
    public void postEvent(Event event){
        // The engine is passed as the sender of every event it posts.
        eventBus.post(this, event);
    }

    /**
     * @return {@link Observable} для всех cобытий движка
     */
    @UiThread
    public Observable<Event> getEvents(){
        return eventBus.observe();
    }

    /**
     * @return {@link #environment}
     */
    @NonNull
    public ImEnvironment getEnvironment() {
        return environment;
    }

    /**
     * @return конфигурация окружения {@link #environment}
     */
    public ImConfig getEnvironmentConfig() {
        // After stopEnvironment this still returns the stopped environment's config, because the
        // replacement is built from it.
        return environment.getConfig();
    }

    /**
     * @return исполнителя (профайл) для которого запущено окружение {@link #environment}
     */
    @NonNull
    public Member getMember() {
        synchronized (lock) {
            // A Member of the credentials' user id, or an empty Member when the config has no
            // credentials.
            return getEnvironmentConfig().getCredentials() != null ? Member.fromUserId(getEnvironmentConfig().getCredentials().getUserId()) : new Member();
        }
    }

    /**
     * @return {@link SyncState} окружения {@link #environment}
     */
    @NonNull
    public SyncState getSyncState() {
        synchronized (lock) {
            return environment.getSyncState();
        }
    }

    /**
     * @return true если окружение {@link #environment} запущено или запускается
     */
    private boolean isStarted() {
        synchronized (lock) {
            // True from startEnvironment onward (starting) and while the environment is
            // initialized; the monitor is reentrant, so the callers that already hold lock can
            // nest this call.
            return this.state.starting || this.environment.isInitialized();
        }
    }

    /**
     * @return true если long poll для {@link #environment} запущен или запускается
     */
    public boolean isLongPolling() {
        synchronized (lock) {
            // Counts both the launching and the active background sync as polling.
            return isStarted() && (environment.getBgSyncState() == BgSyncState.LAUNCHING || environment.getBgSyncState() == BgSyncState.ACTIVE);
        }
    }

    /**
     * @return true если приложение в состоянии .foreground()
     */
    public boolean isInForeground() {
        synchronized (lock) {
            // Uses the environment's own foreground flag, not the app lifecycle's.
            return isStarted() && environment.isForeground();
        }
    }

    /**
     * Метод чистит все персистент данные IM движка. Если окружение запущено, то
     * оно будет остановлено и перезапущено.
     *
     * Метод асинхронный
     */
    @WorkerThread
    public Future<?> clearCache() {
        LOG.debug("#clearCache");
        synchronized (lock) {
            // The returned future is the CacheClearTask's; a running environment is stopped before
            // it runs and started again after it.
            notifyEngineInvalidate();
            return clearCacheAsync();
        }
    }

    /**
     * Возвращает {@link Single}, который завершится только после завершения переданной {@link Future future}
     * и может быть преобразован к более читаемому (не асинх.) виду.
     *
     * @param future - future
     */
    private <V> Single<V> toSingle(@NonNull final Future<V> future) {
        // The future exists before this Single does, so subscribing does not submit the command
        // again.
        return Single.create(new FutureSingleOnSubscribe<V>(this, future));
    }

    private boolean isStartOnceActive(){
        // Polling while the environment has nothing to do, the case in which a start-once poll may
        // be stopped.
        return isLongPolling() && environment.isIdle();
    }

    /**
     * Gets the environment's reports back; its methods run on whichever thread the environment
     * calls them from.
     */
    private class EngineCallback implements InternalCallback{

        @Override
        public void onStartOnce(boolean successful) {

            synchronized (lock) {
                // The successful flag is not used; the poll is stopped once, with the last stop
                // cause, only when a start-once request is pending and the environment is idle.
                if (startOnce && environment.isIdle()) {
                    startOnce = false;
                    submitStopLongPoll(stopCause);
                }
            }
        }

        @Override
        public void onClearCache() {
            // Goes through the public clearCache, so the environment that asked is stopped and
            // replaced by a new one.
            clearCache();
        }
    }

    private void submitStartLongPoll(@Nullable StartCause startCause){
        LOG.debug("#submitStartLongPoll - " + startCause);

        // Clearing stopCause marks the poll as wanted again until a later stop sets it.
        this.startCause = startCause;
        this.stopCause = null;
        // The task captures the current environment, so it keeps acting on that one even if the
        // engine replaces it before the task runs.
        executor.submit(new StartLongPollTask(this, environment, this.startCause));
    }

    private void submitStopLongPoll(@Nullable StopCause stopCause){
        LOG.debug("#submitStopLongPoll - " + stopCause);

        this.stopCause = stopCause;
        executor.submit(new StopLongPollTask(environment));
    }

    private class StopLongPollTask implements Callable<Void> {

        @NonNull
        private final ImEnvironmentImpl env;

        public StopLongPollTask(@NonNull ImEnvironmentImpl environment) {
            this.env = environment;
        }

        @Override
        public Void call() throws Exception {
            try{
                // Only an active poll is stopped; a stop that arrives while the poll is still
                // launching is dropped with a warning.
                if(env.getBgSyncState() != BgSyncState.ACTIVE){
                    LOG.warning("Ignoring request to stopLongPoll for ImEnvironment. Reason: already stopped before or is in stopping state");
                    return null;
                }

                LOG.debug("#doStopLongPoll starting...");

                env.stopLongPoll();

                LOG.debug("#doStopLongPoll succeed");
            }catch (Exception e){
                // Failures are tracked and swallowed, so the task's future always completes
                // normally.
                trackException(e);
            }

            return null;
        }
    }

    private class CacheClearTask implements Callable<Void>{
        private final ImConfig config;

        public CacheClearTask(@NonNull ImConfig config) {
            this.config = config;
        }

        @Override
        public Void call() throws Exception {

            try{
                LOG.debug("#doClearCache starting...");

                // Jobs are cancelled and their manager released before the database is reset.
                clearJobs(config);

                clearDb(config);

                LOG.debug("#doClearCache succeed");

                return null;
            }catch (Exception e){
                // Tracked and then rethrown, so whoever holds the clearCache future sees the
                // failure from get.
                trackException(e);
                throw e;
            }
        }
    }

    private static void clearJobs(@NonNull ImConfig config){
        InstantJobManager manager = config.getJobManagerFactory().getJobManager();
        manager.cancelAll();
        manager.release();
    }


    private Scheduler selectScheduler(ImEngineCmd cmd) {
        // Main thread when the command asks for it, otherwise the shared observe scheduler.
        return cmd.observeOnMainThread() ? AndroidSchedulers.mainThread() : ImExecutors.INSTANCE.getObserveScheduler();
    }

    @NonNull
    private <V> Future<V> submitEnvironmentTask(@NonNull ImConfig config, @Nullable Callable<V> task,
                                                @Nullable StartCause startCause){
        // All three are read before stopEnvironment, which swaps in a fresh environment and state
        // for which isStarted and isInForeground would be false.
        boolean wasStarted = isStarted();
        // Long poll is restored only when both the environment and the app were in foreground.
        boolean wasForeground = isInForeground() && AppLifecycleDispatcher.INSTANCE.isForeground();
        boolean wasStartedOnce = startOnce;

        // For a started engine the single thread runs StopEnvironmentTask, then the task, then
        // StartEnvironmentTask and StartLongPollTask, so the task always works between stop and
        // start.
        if (wasStarted) {
            stopEnvironment();
        }

        Future<V> result = null;

        if (task != null) {
            result = executor.submit(task);
        }

        if (wasStarted) {
            startEnvironment(config);

            if (wasForeground) {
                submitStartLongPoll(startCause);

                if (wasStartedOnce) {
                    // The stop is queued only if the new environment already reports polling and
                    // idle at this moment.
                    if (isStartOnceActive()) {
                        submitStopLongPoll(stopCause);
                    }
                }
            }
        }

        // Null when no task was given; changeConfig passes none and ignores the result.
        return result;
    }

    @NonNull
    private <V> Future<V> submitCommand(@NonNull ImEngineCmd<V> cmd) {
        return enqueueCommand(cmd);
    }


    @NonNull
    private <V> Future<V> enqueueCommand(@NonNull ImEngineCmd<V> cmd) {
        synchronized (lock){
            // Throws IllegalStateException when the environment is neither initialized nor
            // starting.
            checkStarted();

            synchronized (state.lock) {
                EnvironmentState state = this.state;

                if (!state.started) {
                    if (state.restarting) {
                        // The state has been stopped; the command fails through its future instead
                        // of throwing here.
                        return new ThrowExceptionFuture(new IllegalStateException("ImEngine is restarting. This command is for old state"));
                    }else{
                        //  environment will start soon
                        LOG.debug("#submit command '" + cmd.getClass().getSimpleName() + "' when env not started");

                        // Commands and futures are added at the same index, so
                        // StartEnvironmentTask pairs them by position.
                        state.pendingCmds.add(cmd);

                        PendingCommand<V> pendingCmd = new PendingCommand<>(state, cmd);
                        state.pendingFutures.add(pendingCmd);
                        return pendingCmd;
                    }
                } else {
                    // Once started, the command goes straight to the environment's own submit.
                    return environment.submit(cmd);
                }
            }
        }
    }

    private void notifyEngineInvalidate(){
        LOG.debug("#notifyEngineInvalidate");
        postEvent(new OnImEngineInvalidateEvent());
    }

    @WorkerThread
    public void submitFireAndForget(@NonNull  ImEngineCmd<?> cmd){
        // The future is dropped, so the caller never sees the result or a failure; a stopped
        // engine still throws here.
        enqueueCommand(cmd);
    }

    @UiThread
    public Completable submitCompletable(@NonNull Object tag, @NonNull ImEngineCmd<?> cmd) {
        // As with submitAsync, submitCommand runs at call time, before anything subscribes.
        cmd.setTag(tag);

        return Completable.create(new FutureCompletableOnSubscribe(this, submitCommand(cmd)))
                .subscribeOn(ImExecutors.INSTANCE.getSubscribeScheduler())
                .observeOn(selectScheduler(cmd));
    }

    @UiThread
    @NonNull
    public <V> Single<V> submitAsync(@NonNull Object tag, @NonNull ImEngineCmd<V> cmd) {
        cmd.setTag(tag);

        return toSingle(submitCommand(cmd))
                .subscribeOn(ImExecutors.INSTANCE.getSubscribeScheduler())
                .observeOn(selectScheduler(cmd));
    }

    private void startEnvironment(@NonNull final ImConfig config) {
        LOG.debug("#submitStartEnvironment");

        // Receivers are registered again on each start because stopEnvironment unregisters them.
        NetworkBroadcastReceiver.INSTANCE.register(config.getAppContext());
        TimeProvider.INSTANCE.init(config.getAppContext());
        environment = new ImEnvironmentImpl(config);
        environment.setCallback(callback);
        environment.setEventBus(eventBus);
        // The trigger factory is bound to this engine, unlike the no-op factory used for db checks
        // and resets.
        environment.setTriggerFactory(new StorageTriggerFactoryImpl(this));

        // The new state is marked starting before the task is queued, so isStarted and
        // checkStarted accept commands at once and enqueueCommand holds them as pending.
        state = new EnvironmentState();
        state.starting = true;

        // The task gets this exact environment and state pair, so a later replacement does not
        // change what it starts.
        StartEnvironmentTask task = new StartEnvironmentTask(environment, state);
        executor.submit(task);
    }

    private static boolean isDbInvalid(@NonNull ImConfig config) {
        // A separate StorageManager with no-op triggers is opened just to read the invalid flag,
        // then closed.
        StorageManager storageManager = new StorageManager(config.getAppContext(),
                config.getStorageSqliteFileName(), memberOf(config), StorageTriggerFactoryNoOp.INSTANCE);
        boolean isInvalid = storageManager.getSystem().isInvalid();
        storageManager.close();

        return isInvalid;
    }

    private static void clearDb(@NonNull ImConfig config) {
        // Opened with no-op triggers just to reset the database, then closed.
        StorageManager storageManager = new StorageManager(config.getAppContext(),
                config.getStorageSqliteFileName(), memberOf(config), StorageTriggerFactoryNoOp.INSTANCE);
        storageManager.resetDatabase();
        storageManager.close();
    }

    @NonNull
    private static Member memberOf(@NonNull ImConfig config) {
        UserCredentials credentials = config.getCredentials();
        // An empty Member stands for a config without credentials.
        return credentials == null ? Member.empty() : Member.fromUserId(credentials.getUserId());
    }

    private class StartEnvironmentTask implements Callable<Void>{
        @NonNull
        private final ImEnvironmentImpl environment;
        @NonNull
        private final EnvironmentState state;

        StartEnvironmentTask(@NonNull ImEnvironmentImpl environment, @NonNull EnvironmentState state) {
            this.environment = environment;
            this.state = state;
        }

        @Override
        public Void call() throws Exception {

            try {
                // Only an idle environment is started; a second start request only logs a warning.
                if (environment.getLifecycleState() == LifecycleState.IDLE){
                    final ImConfig config = environment.getConfig();

                    // The invalid flag is set by invalidateDbAsync during logout, so a marked
                    // database is reset before the environment uses it.
                    if (isDbInvalid(config)) {
                        LOG.debug("#db is invalid. clear db executing...");
                        clearDb(config);
                        LOG.debug("#clear db succeed");
                    }

                    LOG.debug("#doStartEnvironment executing...");

                    environment.start();

                    // Flags and drain share state.lock with enqueueCommand, so no command can be
                    // queued between started becoming true and the queue being drained.
                    synchronized (state.lock) {
                        state.started = true;
                        state.starting = false;

                        // When stopEnvironment marked this state restarting while the start ran,
                        // its pending commands were already cancelled and nothing is handed over.
                        if (!state.restarting) {
                            for (int i = 0; i < state.pendingCmds.size(); i++) {
                                ImEngineCmd command = state.pendingCmds.get(i);
                                PendingCommand pendingCommand = state.pendingFutures.get(i);
                                // The waiting PendingCommand now forwards to the future the
                                // environment returned for its command.
                                pendingCommand.setDelegate(environment.submit(command));
                            }

                            state.pendingCmds.clear();
                            state.pendingFutures.clear();
                        }
                    }

                    LOG.debug("#doStartEnvironment succeed");
                }else{
                    LOG.warning("Unable to initialize ImEnvironment. Reason: initialized was called before");
                }
            }catch (Exception e) {
                // The exception is tracked and swallowed; started stays false, starting is cleared
                // and the pending commands of this state are cancelled.
                reportStartError("#doStartEnvironment failed", e);
                synchronized (state.lock) {
                    state.starting = false;
                    // A command that passed checkStarted meanwhile fails instead of waiting here.
                    state.restarting = true;
                    cancelPendingCommands(state);
                }
            }

            return null;
        }
    }

    private void reportStartError(String message, Exception e){
        // Wrapped with a message so the tracked exception shows which step failed.
        trackException(new ImEngineException(message, e));
    }

    @AnyThread
    private void invalidateDbAsync() {
        LOG.debug("#submitInvalidateDb");
        synchronized (lock) {

            //  сохраняем в локальную переменную, т.к. environment при остановке заменяется на новый
            final ImEnvironmentImpl env = environment;

            executor.submit(new Runnable() {
                @Override
                public void run() {
                    LOG.debug("#doInvalidateDb executing...");

                    // Works on the captured environment's store, and it runs before the
                    // StopEnvironmentTask that handleLogout queues next.
                    env.getStorageManager().getSystem().markInvalid();

                    LOG.debug("#doInvalidateDb succeed");
                }
            });
        }
    }

    @NonNull
    private Future<?> clearCacheAsync() {
        // Both reads give the current environment's config, which after stopEnvironment is the
        // stopped one's.
        return submitEnvironmentTask(getEnvironmentConfig(), new CacheClearTask(getEnvironmentConfig()), StartCause.CLEAR_CACHE);
    }

    /**
     * All callers hold lock. The callback and event bus are detached so the old environment no
     * longer reaches the engine. The engine then keeps a fresh uninitialized environment of the
     * stopped one's config, so a logout clears the store of the account that logs out.
     */
    private void stopEnvironment(){
        LOG.debug("#submitStopEnvironment");

        // Undoes what startEnvironment registered.
        NetworkBroadcastReceiver.INSTANCE.unregister();
        TimeProvider.INSTANCE.stop(getEnvironmentConfig().getAppContext());
        environment.setCallback(null);
        environment.setEventBus(null);

        // Marking the old state restarting makes any command that still reaches it fail, and stops
        // a StartEnvironmentTask still running on the worker from handing over its queue.
        synchronized (state.lock) {
            state.restarting = true;
            cancelPendingCommands(state);
        }

        //  сохраняем в локальную переменную, т.к. environment ниже заменяется на новый
        final ImEnvironmentImpl env = environment;
        // The new state is not starting and the new environment is not initialized, so isStarted
        // stays false until startEnvironment runs.
        environment = new ImEnvironmentImpl(env.getConfig());
        state = new EnvironmentState();

        // The stop runs on the worker against the captured old environment.
        executor.submit(new StopEnvironmentTask(this, env));
    }

    private void cancelPendingCommands(@NonNull EnvironmentState state){
        synchronized (state.lock) {
            state.pendingCmds.clear();

            for (int i = 0; i < state.pendingFutures.size(); i++) {
                // Every waiting future is cancelled with interruption allowed, then both lists are
                // emptied.
                state.pendingFutures.get(i).cancel(true);
            }

            state.pendingFutures.clear();
        }
    }

    private void checkStarted(){
        if(!(environment.isInitialized() || state.starting)){
            throw new IllegalStateException("ImEnvironment is not started or starting");
        }
    }

    private void checkNotStarted(){
        if(environment.isInitialized()){
            throw new IllegalStateException("ImEnvironment should not be initialized");
        }
    }

    private static ExecutorService newExecutor(){
        // One thread only, so every task queued by the engine runs strictly after the ones queued
        // before it.
        return Executors.newSingleThreadExecutor(new EngineThreadFactory());
    }

    private static class EngineThreadFactory implements ThreadFactory{

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "im-engine-internal-thread");
            // Minimum priority keeps the engine's lifecycle work behind the app's other threads.
            thread.setPriority(Thread.MIN_PRIORITY);

            return thread;
        }
    }

    private void trackException(Exception e){
        // Every engine error goes to VkTracker as a logged exception.
        VkTracker.INSTANCE.logException(e);
    }
}
