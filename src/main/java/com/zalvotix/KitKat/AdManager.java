package com.zalvotix.KitKat;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.AsyncTask;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Класс AdManager используется для инициализации SDK мобильной рекламы. 
 * 
 * Любое приложение, пользующееся SDK,
 * должно вызывать метод {@link #initialize(Context)} перед началом работы с SDK.
 * 
 * @see #initialize(Context)
 * @see #setLogLevel(LogLevel)
 * @see #setAccessToPersonalData(AccessRule)
 */
public class AdManager
{

    public enum Language {
        RUSSIAN, ENGLISH
    }

    /**
     * Правила запросов на доступ к персональным данным пользователя.
     * 
     * @see #setAccessToPersonalData(AccessRule)
     */
    public enum AccessRule
    {
        ACCESS_WITHOUT_PERMISSION,

        ASK_PERMISSION_MULTIPLE_TIMES,

        ASK_PERMISSION_ONCE,

        NO_ACCESS
    }

    /**
     * Серверы API, с которыми работает SDK.
     */
    protected enum ServerApi
    {
        TEST_SEBBIA("http://test.vendor.example:12345", "3.0"), 
        TEST_ZALVOTIX("http://test.api.adserver.example", "3.0"), 
        PROD_ZALVOTIX("https://api.adserver.example", "3.0");
        
        private String server;
        private String apiVersion;
        
        ServerApi(String serverUrl, String apiVersion)
        {
            this.server = serverUrl;
            this.apiVersion = apiVersion;
        }
    }

    /**
     * Текущая версия серверного API выбирается здесь.
     */
    private static ServerApi CURRENT_API = ServerApi.PROD_ZALVOTIX;
    
    /**
     * Версия SDK.
     */
    private static final String LIBRARY_VERSION = "48";
    private static final int MAX_APPS = 1000;
    
    private boolean initialized;
    private static AdManager instance;
    private File filesDir;
    private File cacheDir;
    private List<String> appIds;
    private String appId;
    private Context context;
    private AccessRule accessRule;
    private Language language = Language.RUSSIAN;
    private int googlePlayServicesVersion;



    /**
     *
     * @return Singleton-объект класса AdManager.
     */
    public static AdManager getInstance()
    {
        // Created lazily on the first call.
        if (instance == null)
        {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Приватный конструктор для использования Singleton-паттерна.
     */
    private AdManager()
    {
    }
    
    /**
     * Инициализация SDK мобильной рекламы для приложения.
     * 
     * <pre>
     * <code>
     * AdManager.getInstance().initialize(this);
     * </code>
     * </pre>
     * 
     * @param context 
     *            Контекст приложения
     */
    public void initialize(Context context)
    {
        // A repeat call does nothing, even with a different context. The guard is the initialized
        // flag, which is set only after every step has succeeded.
        if (initialized)
        {
            AdLog.d(this.getClass().getSimpleName() + " was already initialized");
            return;
        }
        
        if (context != null)
        {
            // Only the application context is kept, so an Activity passed in is not retained.
            this.context = context.getApplicationContext();
        }
        else
        {
            throw new RuntimeException("Context cannot be null");
        }

        // создаём директории кэша и файлов
        initFolders();
        
        Locator.getInstance();
        
        // получение идентификатора устройства в фоне
        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected String doInBackground(Void... param)
            {
                String udid = null;
                try
                {
                    udid = UDID.bestId();
                }
                catch (Exception e)
                {
                    AdLog.e("Failed to get UDID - ", e);
                }
                return udid;
            }
            
            @Override
            protected void onPostExecute(String udid)
            {
                super.onPostExecute(udid);
                // onPostExecute runs on the main thread after initialize has returned, so a
                // missing device id is only logged there and not thrown from initialize.
                if (udid == null)
                {
                    AdLog.w("Failed to get device id");
                }
            }
            
        }.execute();
        
        // чтение настроек из /res/xml/zalvotix.xml
        readXML();
        
        VideoCache.getInstance().flushCache();
        
        // проверка обязательных разрешений
        checkPermission(Manifest.permission.INTERNET);
        // A missing permission throws SecurityException here, and initialized stays false.
        checkPermission(Manifest.permission.ACCESS_NETWORK_STATE);
        
        // версия Google Play Services берётся из ресурсов приложения
        try
        {
            int resourceId = context.getResources().getIdentifier("google_play_services_version", "integer",
                    context.getPackageName());
            // getIdentifier returns 0 when the resource is absent; the version then stays 0.
            if (resourceId != 0)
            {
                googlePlayServicesVersion = context.getResources().getInteger(resourceId);
            }
        }
        catch (Throwable e)
        {
            // skip
        }
        
        EventsTracker.getInstance().initialize(context);
        RequestEventsManager.getInstance().initialize(context);
        // Set last, so getAppId, getContext, getAppIds and setLogLevel keep throwing until every
        // step above has succeeded.
        initialized = true;
    }

    /**
     * Определяет уровень вывода сообщений об ошибках.
     *
     * @param level {@link LogLevel}
     */
    public void setLogLevel(LogLevel level) {
        // Unlike setLogEnabled, this requires a completed initialize.
        mustBeInitialized();

        if (level == null) {
            throw new RuntimeException("logLevel cannot be null");
        }

        AdLog.LOG_LEVEL = level;
    }

    /**
     * Возвращает текущий уровень публикации сообщений об ошибках.
     * 
     * @return {@link LogLevel}
     */
    public LogLevel getLogLevel() {
        return AdLog.LOG_LEVEL;
    }
    
    /**
     * Возвращает текущую версию SDK.
     * 
     * @return  Версия SDK
     */
    public static String getVersion()
    {
        return LIBRARY_VERSION;
    }

    /**
     * Возвращает идентификатор приложения, прочитанный из /res/xml/zalvotix.xml.
     * 
     * @return Строковое значение идентификатора приложения
     */
    public String getAppId()
    {
        mustBeInitialized();
        return appId;
    }
    
    /**
     * Включает/отключает публикацию сообщений об ошибках. 
     * 
     * @param enabled
     *            True/false - включить/отключить текстовый вывод об ошибках соответственно 
     */
    public void setLogEnabled(boolean enabled)
    {
        AdLog.ENABLED = enabled;
    }
    
    /**
     * Проверяет, включена или отключена публикация сообщений об ошибках.
     * 
     * @return  True, если публикация сообщений об ошибках включена
     * 
     * @see #setLogEnabled(boolean)
     */
    public boolean isLogEnabled()
    {
        return AdLog.ENABLED;
    }

    /**
     * Проверяет, был ли проинициализирован SDK.
     * 
     * @return  True, если {@link #initialize(Context)} был запущен прежде.
     */
    public boolean isInitialized()
    {
        return initialized;
    }
    
    /**
     * Устанавливает правила запроса доступа к персональным данным пользователя.
     * 
     * @param accessRule
     *      Правила запроса доступа к персональным данным пользователя, см. {@link AccessRule}.
     */
    public void setAccessToPersonalData(AccessRule accessRule)
    {
        // Stored as given, null included; until this is called the getter returns null.
        this.accessRule = accessRule;
    }

    /**
     * Возвращает установленные правила запроса доступа к персональным данным пользователя.
     * @return  Правила запроса доступа к персональным данным пользователя, см. {@link AccessRule}.
     */
    AccessRule getAccessToPersonalData()
    {
        return accessRule;
    }

    /**
     * Устанавливает язык; null игнорируется.
     */
    public void setLanguage(Language language) {
        if (language != null)
        {
            this.language = language;
        }
    }

    /**
     * Возвращает установленный язык
     *
     * @return  {@link Language}
     *
     * @see #setLanguage(Language)
     */
    Language getLanguage() {
        return language;
    }

    /*
     * Параметры статистики
     */

    public void setParam(String paramName, String paramValue) {
        if (!TextUtils.isEmpty(paramName)) {
            EventsTracker.getInstance().addParam(paramName, paramValue);
        } else {
            AdLog.w("setParam called with empty name, ignoring");
        }
    }

    public void clearParam(String paramName) {
        if (!TextUtils.isEmpty(paramName)) {
            // Clearing is done by passing the parameter with a null value.
            EventsTracker.getInstance().addParam(paramName, null);
        } else {
            AdLog.w("clearParam called with empty name, ignoring");
        }
    }

    public void clearAllParams() {
        EventsTracker.getInstance().clearAllParams();
    }

    /*
     * Методы для внутреннего использования в проекте
     */

    static String getApiVersion()
    {
        return CURRENT_API.apiVersion;
    }
    
    static String getApiUrl()
    {
        return CURRENT_API.server;
    }

    Context getApplicationContext()
    {
        return context;
    }

    File getFilesDir()
    {
        return filesDir;
    }

    File getCacheDir()
    {
        return cacheDir;
    }

    List<String> getAppIds()
    {
        mustBeInitialized();
        // The list is built once and cached; if the package query fails, the empty list is cached
        // as well.
        if (appIds == null)
        {
            appIds = new ArrayList<String>();
            try
            {
                List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
                int size = apps.size();
                // условие i < 0 отключает сбор списка приложений
                for (int i = 0; i < size && i < 0; i++)
                {
                    ApplicationInfo info = apps.get(i);
                    appIds.add(info.packageName);
                }
            }
            catch (Exception e)
            {
                AdLog.w("Cannot get apps list", e);
            }
        }
        return appIds;
    }
    
    Context getContext()
    {
        mustBeInitialized();
        return context;
    }

    int getGooglePlayServicesVersion()
    {
        return googlePlayServicesVersion;
    }

    /*
     * Приватные методы
     */
    
    /**
     * Инициализация внутренних директорий для кэша и файлов.
     */
    private void initFolders()
    {
        try
        {
            // кэш
            File outerDir = context.getExternalCacheDir();
            // External cache storage is preferred, with a fallback to internal cache. If both are
            // null, cacheDir stays null and only filesDir is created.
            if (outerDir != null)
            {
                cacheDir = new File(outerDir, "zalvotix/");
            }
            else
            {
                outerDir = context.getCacheDir();
                if (outerDir != null)
                {
                    cacheDir = new File(outerDir, "zalvotix/");
                }
            }
            // файлы
            filesDir = new File(context.getFilesDir(), "zalvotix/files/");

            if (cacheDir != null)
            {
                if (cacheDir.exists())
                {
                    cacheDir.delete();
                }
                cacheDir.mkdirs();
            }
            filesDir.mkdirs();
        }
        catch (Exception e)
        {
            // Any failure aborts initialize; only the message of the cause is kept.
            throw new RuntimeException("Failed to initialize cache/files directory - " + e.getMessage());
        }
    }

    /**
     * Чтение настроек SDK (app_id, enabled, level) из /res/xml/zalvotix.xml.
     */
    private void readXML()
    {
        int resourceId = 0;
        try
        {
            // getIdentifier returns 0 when zalvotix.xml is absent, and in that case settings keep
            // their defaults.
            resourceId = context.getResources().getIdentifier("zalvotix", "xml", context.getPackageName());
        }
        catch (Exception e)
        {
            AdLog.v("/res/xml/zalvotix.xml not found");
        }
        if (resourceId != 0)
        {
            XmlResourceParser parser = context.getResources().getXml(resourceId);
            try
            {
                int eventType = parser.next();
                // Each text node is matched against the name of the most recent start tag. Names
                // compare case-insensitively.
                String cachedName = null;
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    if (eventType == XmlPullParser.START_TAG)
                    {
                        cachedName = parser.getName();
                    }
                    else if (eventType == XmlPullParser.TEXT)
                    {
                        String cachedValue = parser.getText();
                        if (cachedName.equalsIgnoreCase("app_id"))
                        {
                            appId = cachedValue;
                        }
                        else if (cachedName.equalsIgnoreCase("enabled"))
                        {
                            AdLog.ENABLED = ParseUtils.objToBoolean(cachedValue);
                        }
                        else if (cachedName.equalsIgnoreCase("level"))
                        {
                            // Values match case-insensitively; an unknown level leaves LOG_LEVEL
                            // unchanged.
                            if (cachedValue.equalsIgnoreCase("verbose"))
                            {
                                AdLog.LOG_LEVEL = LogLevel.VERBOSE;
                            }
                            if (cachedValue.equalsIgnoreCase("info"))
                            {
                                AdLog.LOG_LEVEL = LogLevel.INFO;
                            }
                            if (cachedValue.equalsIgnoreCase("debug"))
                            {
                                AdLog.LOG_LEVEL = LogLevel.DEBUG;
                            }
                            if (cachedValue.equalsIgnoreCase("warning"))
                            {
                                AdLog.LOG_LEVEL = LogLevel.WARNING;
                            }
                            if (cachedValue.equalsIgnoreCase("error"))
                            {
                                AdLog.LOG_LEVEL = LogLevel.ERROR;
                            }
                        }
                    }
                    
                    eventType = parser.next();
                }
            }
            catch (Exception e)
            {
                // A parse error aborts initialize.
                throw new RuntimeException("Failed to parse /res/xml/zalvotix.xml - " + e.getMessage());
            }
            finally
            {
                parser.close();
            }
        }
    }
    
    /**
     * Выбрасывает исключение, если SDK не был инициализирован.
     */
    void mustBeInitialized()
    {
        if (!isInitialized())
        {
            throw new IllegalStateException("SDK was not initialized. Call " + getClass().getSimpleName()
                    + ".initialize(Context context) before using " + getClass().getSimpleName());
        }
    }
    
    /**
     * Проверяет наличие разрешения в манифесте приложения.
     * 
     * @param permission
     *      Проверяемое разрешение. 
     */
    private void checkPermission(String permission)
    {
        // Checks the permission held by the app itself, i.e. what the manifest declares.
        int checkPermission = context.checkCallingOrSelfPermission(permission);
        if (checkPermission == PackageManager.PERMISSION_DENIED)
        {
            throw new SecurityException("Permission " + permission
                    + " is required. Make sure that following line is in AndroidManifest.xml \"<uses-permission android:name=\""
                    + permission + "\" />\"");
        }
    }
}
