/*
 * Supplies the fixed user-facing text for the ad UI (a skip-countdown label, a short and a long
 * personal-data consent prompt, and Yes/No/Details buttons) in Russian or English. Each constant
 * works out its text lazily on its first toString call. It first looks for a string resource in
 * the host app, and if there is none it picks the built-in text for the AdManager's language. The
 * result is then cached in the constant, so later changes to the language or to the app's
 * resources are not picked up. AdManager has to be initialized before any constant is turned into
 * a string, because both lookups read its context and language.
 */
package com.zalvotix.KitKat;

import android.content.res.Resources;

enum Strings {
    /**
     * Only this constant passes a resource name, so it is the only text the host app can replace;
     * every other constant always uses its built-in text.
     */
    CAN_SKIP_AFTER("рекламу можно пропустить через", "can skip after", "zalvotix_skip"),
    PERSONAL_DATA_SHORT_PROMT("Получайте контент, соответствующий Вашим интересам! Разрешите нам сбор и обработку данных о вашей геолокации и установленных приложениях", "Get the content that corresponds to your interests! Let us collect and process your location information and installed apps information"),
	/**
	 * Both texts use <br/> tags instead of newline characters, so this prompt is HTML markup and
	 * not plain text.
	 */
	PERSONAL_DATA_LONG_PROMT("Мобильная рекламная сеть Adverra Network запрашивает разрешение на сбор и обработку данных о вашей геолокации и установленных приложениях. Предоставляя данные, вы помогаете нам в развитии технологий рекламы. Команда Adverra Network ежедневно работает над тем, чтобы показывать вам только релевантную рекламу, которая будет соответствовать вашим интересам. Собирая и анализируя информацию о пользовательском поведении, мы делаем мобильную рекламу лучше.<br/><br/>" +
			"Adverra Network серьезно относится к конфиденциальности ваших данных и гарантирует, что полученная информация будет обрабатываться исключительно в рамках нашей сети и не будет передана третьим лицам.<br/><br/>" +
			"Какую информацию мы собираем?<br/><br/>" +
			"Благодаря полученным данным мы можем поддерживать и развивать существующие сервисы показа мобильной рекламы, а также обеспечивать безопасность нашей мобильной сети и наших пользователей. Эти данные нужны для того, чтобы точнее персонализировать контент, а именно – повышать релевантность отображаемой рекламы. Для этого мы собираем следующие сведения:<br/><br/>" +
			"1. Установленные приложения. Мы собираем информацию о том, какие приложения вы используете. Мы не получаем доступ к вашим аккаунтам, действиям в приложениях или о том, какой контент вы просматриваете. Для того чтобы знать, чем вы интересуетесь, нам необходим лишь список самих приложений, которые установлены в вашем мобильном устройстве.<br/><br/>" +
			"2. GEO-позиция. В рамках нашей рекламной сети мы собираем и обрабатываем данные о вашем фактическом местоположении. Мы используем наши технологии, чтобы определить ваши координаты, анализируя данные GPS и других датчиков в вашем мобильном устройстве с целью показа рекламы, релевантной вашему местоположению. " +
			"<br/><br/>" +
			"Защита информации<br/><br/>" +
			"Мы делаем все возможное для того, чтобы обезопасить Adverra Network и наших пользователей от несанкционированных попыток доступа, изменения, раскрытия или уничтожения хранящихся у нас данных. Политика конфиденциальности Adverra Network не охватывает правила работы с информацией сторонних компаний и организаций. Вся полученная информация обрабатывается только в рамках технологий мобильной рекламной сети Adverra Network.",
			
			"Adverra Network advertising network asks for your permission to collect and process user’s location information and installed apps information. When you share information with us, you help the development of advertising technologies. Adverra Network team is daily working to show you relevant advertisement which corresponds to your interests. Collecting and analyzing information about user’s behavior, we make the advertising better.<br/><br/>" +
            "Your privacy matters to Adverra Network, so we guarantee you that collected information will be processed only in our network and won’t be handed over third parties.<br/><br/>" +
            "Information we collect<br/><br/>" +
            "A data we collect helps us to support and develop existing services of ad view, as well as to ensure security of our mobile network and our users. We need this data to personalize content more precise and to upgrade relevance of ads. We collect the following information:<br/><br/>" +
            "1. Installed apps. We collect information about apps you use. We don’t receive access to your personal accounts, activities inside the apps or about the content you view. To get to know your interests we need simply a list of the apps installed to your mobile device.<br/><br/>" +
            "2. Location information. When you use any app connected to our network, we collect and process the information about your actual location. We use our technologies to determine your location, analyzing GPS and other sensors with the only aim to show you relevant ads that correspond to your location. "+
            "<br/><br/>" +
            "Information security<br/><br/>" +
            "We work hard to protect Adverra Network and our users from unauthorized access to or unauthorized alteration, disclosure or destruction of information we hold. Adverra Network Privacy Policy don’t include information rules of third-party companies or organizations. All the information we receive is processed only within a framework of Adverra Network advertising technologies."
            ),
    YES("Да", "Yes"),
    NO("Нет", "No"),
    DETAILS("Подробнее", "Details");

    /**
     * Null until the first toString call; because each enum constant is a single shared instance,
     * the value cached here is the one every later caller gets.
     */
    private String text;

    private String russian;
    private String english;
    /**
     * Left null by the two-argument constructor, and that turns off the resource lookup for that
     * constant.
     */
    private String resourceName;

    Strings(String russian, String english) {
        this.russian = russian;
        this.english = english;
    }

    Strings(String russian, String english, String resourceName) {
        this.russian = russian;
        this.english = english;
        this.resourceName = resourceName;
    }

    // An app string resource with this name overrides the built-in text
    private String getStringFromResources() {
        // Stays null either when there is no resource name or when the app defines no matching
        // resource, and either case makes toString fall back to the built-in text.
        String s = null;
        if(resourceName != null) {
            Resources resources = AdManager.getInstance().getContext().getResources();
            // getIdentifier returns 0 when the app's own package has no string resource with this
            // name, so the check below skips getString for a missing name.
            int id = resources.getIdentifier(resourceName, "string", AdManager.getInstance().getContext().getPackageName());
            if(id != 0) s = resources.getString(id);
        }
        return s;
    }

    private String getDefaultString() {
        // Any language other than RUSSIAN, including English and any other value, gets the English
        // text.
        return AdManager.getInstance().getLanguage() == AdManager.Language.RUSSIAN ? russian : english;
    }

    @Override
    public String toString() {
        // This runs before the cache check, so every call goes through it, even when the text is
        // already cached.
        AdManager.getInstance().mustBeInitialized();
        // Example: the first YES.toString() with the Russian language gets null from resources
        // because YES has no resource name, so it caches "Да"; later calls return "Да" even if the
        // language switches to English.
        if(text == null) {
            text = getStringFromResources();
            if(text == null) text = getDefaultString();
        }

        return text;
    }
}
