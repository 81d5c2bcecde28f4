/*
 * Lists help and advertising message kinds, each holding a fixed integer code read through
 * getIntValue.
 */
package app.game;

public enum HelpType {
    HELPING_WORDS(1),
    YOU_CAN_USE_HELP(3),
    ADVERTISING_SALE_2(4),
    REVEAL_WORD(5),
    REWARDED_VIDEO(11),
    WILL_SHOW_ADS(12);
    
    public int value;

    HelpType(int value) {
        this.value = value;
    }

    public int getIntValue() {
        return this.value;
    }
}
