/*
 * Bound function reference taking a View and a continuation. invoke2 calls the receiver's invoke
 * with the View, ignores the continuation and returns Unit.
 */
package unnamed;

import kotlin.Unit;

import android.view.View;

public final class ViewFunctionAdapter extends ReceiverlessRequest implements TwoArgFunction{

    @Override
    public final Object invoke2(Object p1,Object p2){
        View view = (View)p1;
        Continuation3 continuation = (Continuation3)p2;
        ((ViewConsumer)receiver).invoke(view);
        return Unit.INSTANCE;
    }

    public ViewFunctionAdapter(int arity,Object receiver1,
            Class owner,String name,String signature,int flags){
        super(arity, receiver1, owner, name, signature, flags);
    }

}
