/*
 * Static checks for email format, password format, blank text and matching entries.
 */
package cn.edu.garmero.listen.utils;

/**
 * 邮箱、密码 验证
 */
public class InputValidator {

    /**
     * The local part allows letters, digits, underscore, hyphen and dots, but may not start or end
     * with a dot, e.g. a.b passes and .ab fails.
     */
    private static final String LOCAL_PART_REGEX = "^(?!\\.)(?!.*\\.$)[a-zA-Z0-9_\\-.]{1,}$";
    private static final String DOMAIN_REGEX = "^[a-zA-Z0-9_\\-]{1,}\\.[a-zA-Z0-9_\\-.]{1,}$";

    /**
     * 过滤邮箱
     */
    public static boolean isValidEmail(String email) {
        // 简单的邮箱校验
        String[] emailParts = email.split("@");
        // The email must be non-null. split drops trailing empty parts, so a@ gives one part and
        // fails, and a@b@c gives three and fails.
        if (emailParts.length != 2) {
            return false;
        }
        return emailParts[0].matches(LOCAL_PART_REGEX) &&
                emailParts[1].matches(DOMAIN_REGEX);
    }

    /**
     * 正确的密码格式
     */
    public static boolean isValidPassword(String password) {
        // Accepts only 6 to 16 ASCII letters or digits; a 5-character password, or one containing
        // a symbol, fails.
        return password.matches("[0-9a-zA-Z]{6,16}");
    }

    /**
     * 空串或只有空白
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * 两次输入相同（如新密码与确认密码）
     */
    public static boolean isSame(String first, String second) {
        // A null first value gives false even when the second is also null.
        return first != null && first.equals(second);
    }
}
