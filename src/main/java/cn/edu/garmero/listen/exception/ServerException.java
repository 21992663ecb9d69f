/*
 * Carries a server-side failure message; the text is kept in its own field, so getMessage and
 * toString both read that field rather than Throwable's message.
 */
package cn.edu.garmero.listen.exception;

public class ServerException extends Exception {

    public ServerException(String message) {
        super();
        this.message = message;
    }

    private String message;

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "服务器异常：" + "ServerException = " + message;
    }
}
