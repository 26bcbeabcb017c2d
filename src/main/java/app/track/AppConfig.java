/*
 * Holds the settings a tracking client is started with: an app id fixed at construction, a
 * changeable channel, and many flags, identifiers, hooks and network options. Every field is
 * public, and is also reached through getters and setters, so code can skip a setter's checks by
 * assigning the field directly. Some setters return this so calls can be chained; the ones
 * returning void end a chain. A few setters do more than store their argument: setBaseUrl and
 * setDbName ignore empty input, setDomainOverride also raises domainSet, the setKeyProvider
 * overloads wrap the provider in a new KeyStore, and setTrackPageview runs ConfigHelper.check
 * first. getDbName builds a file name from the app id when no name is set.
 */
package app.track;

import android.accounts.Account;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.DynamicValueCallback;
import com.bytedance.applog.store.kv.KVStoreConfig;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLSocketFactory;

import app.core.ConfigHelper;
import app.core.HashUtils;
import app.core.KeyStore;
import app.core.Tracer;
import app.crypto.KeyProvider;
import app.request.RequestEncoder;

public class AppConfig {
    public String extraTag;
    public SSLSocketFactory sslSocketFactory;
    public Map<String, Object> customParams;
    public Account account;
    /**
     * Raised by setDomainOverride on every call, even when the override is null, and never lowered
     * by any method here. isDomainSet therefore reports that an override was requested, not that
     * domainOverride holds a value.
     */
    public boolean domainSet;
    public RequestEncoder requestEncoder;
    public boolean testMode;
    /**
     * Database name; when empty, a name derived from the app id is used.
     */
    public String dbName;
    public String baseUrl;
    public IdentityInfo identityInfo;
    public List<String> trackedPaths;
    public String label;
    public boolean sendOnLaunch;
    public String domainOverride;
    /**
     * Built by either setKeyProvider overload around the caller's provider, and replaced on each
     * later call. getKeyProvider returns this wrapper, not the provider that was passed in. It
     * stays null until one of those overloads runs.
     */
    public KeyStore keyStore;
    public String appName;
    public String region;
    public Logger logger;
    public String appKey;
    public String accessToken;
    public IdProvider idProvider;
    public boolean enableTracing;
    public boolean anonymous;
    public String processName;
    public boolean syncConfig;
    public String language;
    public NetworkConfig networkStrategy;
    public String sdkVersion;
    public String versionName;
    public int versionCode;
    public int maxBatchSize;
    public int retryCount;
    public String secret;
    public String buildVersion;
    /**
     * From here down, fields have explicit starting values. The fields above start at null, false
     * or 0 until a setter or a direct assignment changes them.
     */
    public boolean autoStart = true;
    public boolean mainProcessOnly = false;
    public int mode = 0;
    public boolean verifyMode = true;
    public boolean sandboxed = false;
    public boolean requireLogin = true;
    public boolean dynamicParams = true;
    public boolean sessionSynced = true;
    public boolean keepAlive = true;
    public boolean blockUpload = true;
    public boolean debug = false;
    public boolean multiProcess = false;
    public boolean cacheEnabled = false;
    public boolean autoMigrate = false;
    public boolean gzip = false;
    public boolean logOnly = true;
    /**
     * Null until setBlockFilter is called. The filter is stored by reference.
     */
    public BlockFilter blockFilter = null;
    /**
     * Kept only for the deprecated legacy accessors. Nothing else in this class reads these two
     * fields.
     */
    @Deprecated
    public String legacyAppId = null;
    @Deprecated
    public String legacyAppName = null;
    public boolean autoUpload = true;
    public boolean abEnabled = false;
    public boolean listenAppState = false;
    public boolean autoTimer = true;
    public boolean sendInBackground = true;
    public boolean autoSend = true;
    public boolean trackWebView = false;
    public boolean needLogin = false;
    public boolean trackPageview = false;
    public boolean automaticTimer = false;
    public boolean crashCapture = false;
    public boolean autoTrack = true;
    public int sampleRate = 6;
    public boolean crashReport = true;
    public boolean sampleHitCache = false;
    public int flushIntervalMs = 2000;
    public int sampleModeBitmask = 0;
    /**
     * Two separate header sources, both null by default: a fixed map set through the deprecated
     * setter, and a DynamicValueCallback set through setHeaderCallback. Neither setter touches the
     * other field.
     */
    public Map<String, String> legacyHeaders = null;
    public DynamicValueCallback<Map<String, String>> headerCallback = null;
    public boolean realtimeUpload = true;
    public boolean pageTrack = true;
    public boolean ignoreSystemEvents = true;
    public boolean enabled = true;
    /**
     * The field is final, so the set object itself never changes. getBlockedKeys hands out this
     * same live set, so keys added through it or through addBlockedKey are seen by every holder.
     * Being a HashSet, it drops duplicate keys and accepts null. The initial capacity of 4 only
     * sizes the table.
     */
    public final Set<String> blockedKeys = new HashSet<>(4);
    /**
     * Starts at the library's DEFAULT_CONFIG. setKvConfig replaces it without any check, null
     * included.
     */
    public KVStoreConfig kvConfig = KVStoreConfig.DEFAULT_CONFIG;
    /**
     * Set only by the constructor. getDbName hashes it, so the app id also fixes the default
     * database file name.
     */
    public final String appId;
    /**
     * Unlike appId, the channel can be replaced later through setChannel or by direct assignment.
     */
    public String channel;

    public AppConfig(@NonNull String appId, @NonNull String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    /**
     * Returns the live set, not a copy, so changes the caller makes land directly in this config.
     */
    public Set<String> getBlockedKeys() {
        return blockedKeys;
    }

    public boolean isIgnoreSystemEvents() {
        return ignoreSystemEvents;
    }

    public AppConfig setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public boolean isMainProcessOnly() {
        return mainProcessOnly;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAutoTimer(boolean autoTimer) {
        this.autoTimer = autoTimer;
    }

    public Logger getLogger() {
        return logger;
    }

    public boolean isCrashCapture() {
        return crashCapture;
    }

    public void setCrashReport(boolean crashReport) {
        this.crashReport = crashReport;
    }

    public String getSecret() {
        return secret;
    }

    public boolean isAutomaticTimer() {
        return automaticTimer;
    }

    public void setTrackPageview(boolean trackPageview) {
        // The check runs before the assignment. If it throws, trackPageview keeps its previous
        // value.
        ConfigHelper.check(this);
        this.trackPageview = trackPageview;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public AppConfig setRequestEncoder(RequestEncoder requestEncoder) {
        this.requestEncoder = requestEncoder;
        return this;
    }

    public RequestEncoder getRequestEncoder() {
        return requestEncoder;
    }

    public boolean isPageTrack() {
        return pageTrack;
    }

    public AppConfig setSyncConfig(boolean syncConfig) {
        this.syncConfig = syncConfig;
        return this;
    }

    public boolean isSyncConfig() {
        return syncConfig;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setSendInBackground(boolean sendInBackground) {
        this.sendInBackground = sendInBackground;
    }

    public IdProvider getIdProvider() {
        return idProvider;
    }

    public boolean isAutoUpload() {
        return autoUpload;
    }

    public void setAutoTrack(boolean autoTrack) {
        this.autoTrack = autoTrack;
    }

    public Tracer getTracer() {
        return null;
    }

    /**
     * The map is kept by reference, so later changes the caller makes to it show through
     * getCustomParams.
     */
    public AppConfig setCustomParams(Map<String, Object> map) {
        this.customParams = map;
        return this;
    }

    public void setIgnoreSystemEvents(boolean ignoreSystemEvents) {
        this.ignoreSystemEvents = ignoreSystemEvents;
    }

    public int getMode() {
        return mode;
    }

    public void setSandboxed(boolean sandboxed) {
        this.sandboxed = sandboxed;
    }

    @NonNull
    public AppConfig setIdProvider(IdProvider idProvider) {
        this.idProvider = idProvider;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public AppConfig setAccount(Account account) {
        this.account = account;
        return this;
    }

    public AppConfig setTrackerValue(Tracer tracer) {
        return this;
    }

    public String getProcessName() {
        return processName;
    }

    public AppConfig setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    /**
     * Accepts any int, with no range check. useModeOne is a shortcut that stores 1. The default is
     * 0.
     */
    @NonNull
    public AppConfig setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public IdentityInfo getIdentityInfo() {
        return identityInfo;
    }

    public void setAutoSend(boolean autoSend) {
        this.autoSend = autoSend;
    }

    @NonNull
    public AppConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public AppConfig setEnableTracing(boolean enableTracing) {
        this.enableTracing = enableTracing;
        return this;
    }

    @NonNull
    public AppConfig setProcessName(String processName) {
        this.processName = processName;
        return this;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCrashCapture(boolean crashCapture) {
        this.crashCapture = crashCapture;
    }

    public int getSampleModeBitmask() {
        return sampleModeBitmask;
    }

    public AppConfig setLanguage(String language) {
        this.language = language;
        return this;
    }

    public void setAutomaticTimer(boolean automaticTimer) {
        this.automaticTimer = automaticTimer;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVerifyMode(boolean verifyMode) {
        this.verifyMode = verifyMode;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public int getMaxBatchSize() {
        return maxBatchSize;
    }

    public AppConfig setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    public void setIdentityInfo(IdentityInfo identityInfo) {
        this.identityInfo = identityInfo;
    }

    public NetworkConfig getNetworkStrategy() {
        return networkStrategy;
    }

    public void setRequireLogin(boolean requireLogin) {
        this.requireLogin = requireLogin;
    }

    public void setPageTrack(boolean pageTrack) {
        this.pageTrack = pageTrack;
    }

    @Deprecated
    public String getLegacyAppId() {
        return legacyAppId;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    @Deprecated
    public String getLegacyAppName() {
        return legacyAppName;
    }

    public void setListenAppState(boolean listenAppState) {
        this.listenAppState = listenAppState;
    }

    public AppConfig setBaseUrl(String baseUrl) {
        // TextUtils.isEmpty is true for null and for "", so this setter can never clear baseUrl.
        // For example, setBaseUrl("") after setBaseUrl(u) leaves u in place. A string of spaces is
        // not empty and is stored.
        if (!TextUtils.isEmpty(baseUrl)) {
            this.baseUrl = baseUrl;
        }
        return this;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setChannel(@NonNull String channel) {
        this.channel = channel;
    }

    public void setSslSocketFactory(SSLSocketFactory factory) {
        this.sslSocketFactory = factory;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setSessionSynced(boolean sessionSynced) {
        this.sessionSynced = sessionSynced;
    }

    public void setSampleModeBitmask(int sampleModeBitmask) {
        this.sampleModeBitmask = sampleModeBitmask;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public AppConfig setDbName(String dbName) {
        // Same guard as setBaseUrl: null or "" leaves the earlier name. To fall back to the
        // derived default after a name was set, the public field has to be assigned directly.
        if (!TextUtils.isEmpty(dbName)) {
            this.dbName = dbName;
        }
        return this;
    }

    public void setAutoUpload(boolean autoUpload) {
        this.autoUpload = autoUpload;
    }

    public String getExtraTag() {
        return extraTag;
    }

    @NonNull
    public AppConfig setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
        return this;
    }

    public AppConfig setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public boolean isSandboxed() {
        return sandboxed;
    }

    public AppConfig setKeyProvider(KeyProvider provider) {
        // Same as the two-argument overload called with the name "a". Each call builds a fresh
        // KeyStore, dropping any earlier one.
        this.keyStore = new KeyStore(provider, "a");
        return this;
    }

    public AppConfig setMaxBatchSize(int maxBatchSize) {
        this.maxBatchSize = maxBatchSize;
        return this;
    }

    /**
     * Goes into the shared blockedKeys set. Adding a key that is already present changes nothing.
     */
    public void addBlockedKey(String key) {
        blockedKeys.add(key);
    }

    public boolean isAutoSend() {
        return autoSend;
    }

    public AppConfig setKeyProvider(KeyProvider provider, String name) {
        // Wraps the provider together with the given name. getKeyProvider returns this KeyStore.
        this.keyStore = new KeyStore(provider, name);
        return this;
    }

    public AppConfig setNetworkStrategyType(int type) {
        // Converts the int through NetworkConfig.fromType. setNetworkStrategy instead stores a
        // ready object in the same field, so whichever of the two runs last wins.
        this.networkStrategy = NetworkConfig.fromType(type);
        return this;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public boolean isVerifyMode() {
        return verifyMode;
    }

    public void setSendOnLaunch(boolean sendOnLaunch) {
        this.sendOnLaunch = sendOnLaunch;
    }

    public AppConfig setNetworkStrategy(NetworkConfig strategy) {
        this.networkStrategy = strategy;
        return this;
    }

    public AppConfig setLogOnly(boolean logOnly) {
        this.logOnly = logOnly;
        return this;
    }

    public boolean isRequireLogin() {
        return requireLogin;
    }

    public void setTrackWebView(boolean trackWebView) {
        this.trackWebView = trackWebView;
    }

    @Deprecated
    public AppConfig setLegacyAppId(String appId) {
        this.legacyAppId = appId;
        return this;
    }

    public void setDomainOverride(String domainOverride) {
        // The flag is raised before the value is stored and is never reset, including when
        // domainOverride is null.
        this.domainSet = true;
        this.domainOverride = domainOverride;
    }

    public boolean isListenAppState() {
        return listenAppState;
    }

    public void setSampleHitCache(boolean sampleHitCache) {
        this.sampleHitCache = sampleHitCache;
    }

    @Deprecated
    public AppConfig setLegacyAppName(String name) {
        this.legacyAppName = name;
        return this;
    }

    /**
     * gzip already starts false, so disableGzip only matters after enableGzip or a direct
     * assignment.
     */
    public AppConfig disableGzip() {
        this.gzip = false;
        return this;
    }

    public boolean isLogOnly() {
        return logOnly;
    }

    public void setFlushIntervalMs(int flushIntervalMs) {
        this.flushIntervalMs = flushIntervalMs;
    }

    public AppConfig setSdkVersion(String version) {
        this.sdkVersion = version;
        return this;
    }

    public AppConfig enableGzip() {
        this.gzip = true;
        return this;
    }

    public boolean isDomainSet() {
        return domainSet;
    }

    @NonNull
    public AppConfig setAppName(String name) {
        this.appName = name;
        return this;
    }

    public AppConfig setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public Account getAccount() {
        return account;
    }

    public boolean isSessionSynced() {
        return sessionSynced;
    }

    public AppConfig setAutoMigrate(boolean autoMigrate) {
        this.autoMigrate = autoMigrate;
        return this;
    }

    public AppConfig setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isGzip() {
        return gzip;
    }

    /**
     * Stored by reference. getTrackedPaths returns null until this is called.
     */
    public AppConfig setTrackedPaths(List<String> paths) {
        this.trackedPaths = paths;
        return this;
    }

    public AppConfig setExtraTag(String extraTag) {
        this.extraTag = extraTag;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isSendOnLaunch() {
        return sendOnLaunch;
    }

    public AppConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isEnableTracing() {
        return enableTracing;
    }

    public boolean isTrackWebView() {
        return trackWebView;
    }

    public AppConfig setMultiProcess(boolean multiProcess) {
        this.multiProcess = multiProcess;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSampleHitCache() {
        return sampleHitCache;
    }

    public void setDynamicParams(boolean dynamicParams) {
        this.dynamicParams = dynamicParams;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isAutoMigrate() {
        return autoMigrate;
    }

    public void setAbEnabled(boolean abEnabled) {
        this.abEnabled = abEnabled;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public boolean isDebug() {
        return debug;
    }

    @Deprecated
    public void setLegacyHeaders(Map<String, String> headers) {
        this.legacyHeaders = headers;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isMultiProcess() {
        return multiProcess;
    }

    public void setHeaderCallback(DynamicValueCallback<Map<String, String>> callback) {
        this.headerCallback = callback;
    }

    public String getDomainOverride() {
        return domainOverride;
    }

    public boolean isDynamicParams() {
        return dynamicParams;
    }

    public void setRealtimeUpload(boolean realtimeUpload) {
        this.realtimeUpload = realtimeUpload;
    }

    public Map<String, Object> getCustomParams() {
        return customParams;
    }

    public boolean isAbEnabled() {
        return abEnabled;
    }

    public AppConfig setBlockUpload(boolean blockUpload) {
        this.blockUpload = blockUpload;
        return this;
    }

    public String getDbName() {
        // Computed on each call, never cached. An explicit name comes back unchanged. Otherwise
        // the hash of appId is joined with a fixed suffix: appId "app1" gives
        // HashUtils.hash("app1") followed by "@bd_tea_agent.db". Because TextUtils.isEmpty treats
        // null and "" alike, assigning "" to the field directly also yields the derived name.
        if (TextUtils.isEmpty(dbName)) {
            return HashUtils.hash(appId) + "@bd_tea_agent.db";
        }
        return dbName;
    }

    public boolean isRealtimeUpload() {
        return realtimeUpload;
    }

    public AppConfig setBlockFilter(BlockFilter filter) {
        this.blockFilter = filter;
        return this;
    }

    public KeyProvider getKeyProvider() {
        // Returns the KeyStore wrapper built by setKeyProvider, typed as KeyProvider. It is null
        // if neither overload was called.
        return keyStore;
    }

    public boolean isBlockUpload() {
        return blockUpload;
    }

    public void setKvConfig(KVStoreConfig config) {
        this.kvConfig = config;
    }

    public int getFlushIntervalMs() {
        return flushIntervalMs;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @NonNull
    public AppConfig setRegion(String region) {
        this.region = region;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Nullable
    public List<String> getTrackedPaths() {
        return trackedPaths;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public AppConfig setMainProcessOnly(boolean mainProcessOnly) {
        this.mainProcessOnly = mainProcessOnly;
        return this;
    }

    public DynamicValueCallback<Map<String, String>> getHeaderCallback() {
        return headerCallback;
    }

    public boolean isAutoTimer() {
        return autoTimer;
    }

    public AppConfig setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    @Deprecated
    public Map<String, String> getLegacyHeaders() {
        return legacyHeaders;
    }

    public boolean isCrashReport() {
        return crashReport;
    }

    public AppConfig setLogger(Logger logger) {
        this.logger = logger;
        return this;
    }

    public BlockFilter getBlockFilter() {
        return blockFilter;
    }

    public boolean isTrackPageview() {
        return trackPageview;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public KVStoreConfig getKvConfig() {
        return kvConfig;
    }

    public boolean isSendInBackground() {
        return sendInBackground;
    }

    /**
     * Same effect as setMode(1).
     */
    public AppConfig useModeOne() {
        this.mode = 1;
        return this;
    }

    public String getRegion() {
        return region;
    }

    public boolean isAutoTrack() {
        return autoTrack;
    }

    public AppConfig setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    /**
     * Stored by setBlockFilter and returned by getBlockFilter. It receives an array of keys and
     * returns a boolean, and this class never calls it.
     */
    public interface BlockFilter {
        boolean filter(@NonNull String[] keys);
    }
}
