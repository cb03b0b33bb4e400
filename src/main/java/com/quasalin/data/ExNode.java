/*
 * Stage codes 0 to 8, each carrying a number that toString returns in place of the constant name.
 */
package com.quasalin.data;

public enum ExNode
{
    /**
     * 未知情况
     */
    UNCERTAIN(0),
    /**
     * 初始化
     */
    INIT(1),
    /**
     * 用户登录
     */
    LOGIN(2),
    /**
     * 支付
     */
    PAY(3),
    /**
     * 过游戏关卡
     */
    GAME(4),
    /**
     * 用户登出
     */
    LOGOUT(5),
    /**
     * 退出游戏
     */
    EXIT(6),
    /**
     * 某个游戏场景
     */
    GAMESCENARIO(7),
    /**
     * 游戏聊天过滤
     */
    CHATFILTER(8);

    private int value;
    private ExNode(int value) {
        this.value = value;
    }
    /**
     * Returns a new array holding the same constants as values().
     */
    public static ExNode[] valuesCustom() {
        ExNode[] nodes = values();
        int length = nodes.length;
        ExNode[] copy = new ExNode[length];
        System.arraycopy(nodes, 0, copy, 0, length);
        return copy;
    }
    public int getValue() {
        return value;
    }
    /**
     * Changes the value on the shared constant for the whole process.
     */
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * PAY prints as "3", so name() is needed for the label.
     */
    @Override
    public final String toString() {
        return String.valueOf(value);
    }
}
