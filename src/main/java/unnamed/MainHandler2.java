/*
 * Handler on the main looper that drains the pending queue one item per trigger. Each message with
 * code 794631 removes the head of pending and sends it back to this handler as a message with code
 * -1040157475. Codes it does not recognise go to the default Handler handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;

public final class MainHandler2 extends Handler
{
  public static MainHandler2 instance;
  
  public final LinkedBlockingQueue pending = new LinkedBlockingQueue<>();
  
  public MainHandler2()
  {
    super(Looper.getMainLooper());
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    Object paction = msg.obj;
    int what = msg.what;
    if (what == -1040157475) {
      throw null;
    }
    if (what == -1040155167) {
      throw null;
    }
    if (what != 794631) {
      super.handleMessage(msg);
      return;
    }
    // With an empty queue the trigger does nothing, so extra triggers send no message.
    if (pending.isEmpty()) {
      return;
    }
    // Hands the next queued action on as a new message.
    Object next = pending.peek();
    pending.poll();
    Message message = obtainMessage(-1040157475);
    message.obj = next;
    sendMessage(message);
  }
}
