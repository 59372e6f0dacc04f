/*
 * Function reference with no bound receiver. It forwards execute to whatever getReflected returns,
 * cast to TriCallback, and computeReflected supplies this object itself.
 */
package unnamed;

public final class ReceiverlessFunctionRef extends FunctionReferenceBase implements TriCallback{
    public ReceiverlessFunctionRef(Class owner, String name, String signature){
        super(ReflectionReceiver.NO_RECEIVER, owner, name, signature, 0);
    }

    @Override
    public final void execute() {
        ((TriCallback)getReflected()).execute();
    }

    @Override
    public final Object invoke2(Object p1, Object p2) {
        this.execute();
        throw null;
    }

    @Override
    public final ReflectedCallable computeReflected(){
        ReflectionSupport.factory.getClass();
        return this;
    }
}
