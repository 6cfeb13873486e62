// Stand-in for the push core's RPC result (ResultPbPB).
package alipay.yunpushcore.rpc;

public class ResultPbPB {
    public boolean success;
    public int code;
    public String memo;

    @Override
    public String toString() {
        return "ResultPbPB{success=" + success + ", code=" + code + ", memo=" + memo + "}";
    }
}
