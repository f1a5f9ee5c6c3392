package com.zalvotix.KitKat;

/**
 * <p>
 * Вспомогательный класс, представляющий значения клиентских настроек
 * </p>
 * 
 */
public enum AdRuleValue
{
    /**
     * Each constant carries an explicit code, so getValue does not depend on declaration order.
     */
    ALLOW(0x00000000),
    DENY(0x00000001),
    ONLY(0x00000002);

    private int mValue;

    private AdRuleValue(int value)
    {
        mValue = value;
    }

    public int getValue()
    {
        return mValue;
    }
}
