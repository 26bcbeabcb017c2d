/*
 * Carries a text label with an optional number, plus a flag that records whether the number came
 * from the two-argument constructor or a successful parseNumber.
 */
package app.stream.connection.config;

/**
 * 游戏流标签类
 */
public class StreamLabel {
    private int number;
    private String text;
    private boolean parsed;

    public StreamLabel() {
        text = "";
    }

    public StreamLabel(String text) {
        this.text = text;
    }

    public StreamLabel(String text, int number) {
        this.text = text;
        this.number = number;
        this.parsed = true;
    }

    /** 获取标签序号 */
    public int getNumber() {
        return number;
    }

    /** 获取标签文本 */
    public String getText() {
        return text;
    }

    /** 获取解析状态 */
    public boolean isParsed() {
        return parsed;
    }

    /** 解析标签序号 */
    public void parseNumber(String input) {
        // Invalid input such as "abc" throws NumberFormatException, which is swallowed, leaving
        // number and parsed as they were.
        try {
            number = Integer.parseInt(input);
            parsed = true;
        } catch (NumberFormatException e) {
            // 解析失败，保持原状态
        }
    }

    /** 设置标签文本 */
    public void setText(String text) {
        this.text = text;
    }

    /** 设置标签序号 */
    public void setNumber(int number) {
        // Unlike parseNumber, this does not set parsed, so a number set here still reports
        // isParsed false if it was false before.
        this.number = number;
    }
}
