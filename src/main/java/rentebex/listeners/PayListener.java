/*
 * Pay result callback: a success flag with the product id, or an error code and message.
 */
package rentebex.listeners;

public interface PayListener {
	void onPostPay(boolean isSuccess, int productId);

	void onPostError(int code, String msg);
}
