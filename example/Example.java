// Two synchronous endpoints exchange frames through the broker stand-in (started here, in-process).
// Build first (mvn -B -q compile), then: java -cp target/classes example/Example.java
import com.zalnevan.agendpoint.CAGDateTime;
import com.zalnevan.agendpoint.CAGEndpoint;
import com.zalnevan.agendpoint.CAGFrame;
import com.zalnevan.agendpoint.iAGEndpointConstants;

public class Example implements iAGEndpointConstants {

  /**
   * Opens one endpoint on the local broker in mode 0, the synchronous mode. It prints the Open
   * result as text instead of stopping, so a failed Open shows up before the later steps fail.
   */
  static CAGEndpoint open(int nPort, String sName, String sPeer) {
    CAGFrame oParams = new CAGFrame();
    oParams.SetSlotValue(AG_BROKER_ADDRESS_PARAM, "127.0.0.1");
    oParams.SetSlotValue(AG_BROKER_PORT_PARAM, nPort);
    oParams.SetSlotValue(AG_ENDPOINT_NAME_PARAM, sName);
    oParams.SetSlotValue(AG_PEER_NAME_PARAM, sPeer);
    oParams.SetSlotValue(AG_ENDPOINT_PWD_PARAM, "secret");
    oParams.SetSlotValue(AG_TIMEOUT_PARAM, 5000);
    oParams.SetSlotValue(AG_COMMUNICATION_MODE_PARAM, 0);
    CAGEndpoint oEndpoint = new CAGEndpoint();
    System.out.println(sName + " Open: " + CAGEndpoint.GetErrorString(oEndpoint.Open(oParams)));
    return oEndpoint;
  }

  public static void main(String[] args) throws Exception {
    broker.Broker oBroker = new broker.Broker(0, 0, null);
    // Each endpoint names the other as its peer, so what one sends is what the other's Get reads.
    CAGEndpoint oAlice = open(oBroker.GetPort(), "alice", "bob");
    CAGEndpoint oBob = open(oBroker.GetPort(), "bob", "alice");

    CAGFrame oOrder = new CAGFrame();
    oOrder.SetSlotValue("item", "lamp");
    oOrder.SetSlotValue("quantity", 3);
    oOrder.SetSlotValue("price", 19.5);
    oOrder.SetSlotValue("when", new CAGDateTime(2026, 12, 12, 10, 30, 0));
    System.out.println("alice Send: " + CAGEndpoint.GetErrorString(oAlice.Send(oOrder)));

    CAGFrame oReceived = new CAGFrame();
    System.out.println("bob Get: " + CAGEndpoint.GetErrorString(oBob.Get(oReceived)));
    System.out.println("bob got:\n" + oReceived.Dump());

    CAGFrame oAnswer = new CAGFrame();
    oAnswer.SetSlotValue("accepted", true);
    // The price is read back from the received frame, so the total is 3 × 19.5 = 58.5 only if the
    // double came through unchanged.
    oAnswer.SetSlotValue("total", 3 * oReceived.GetDoubleValue("price"));
    System.out.println("bob Send: " + CAGEndpoint.GetErrorString(oBob.Send(oAnswer)));

    CAGFrame oReply = new CAGFrame();
    System.out.println("alice Get: " + CAGEndpoint.GetErrorString(oAlice.Get(oReply)));
    System.out.println("alice got:\n" + oReply.Dump());

    // The endpoints close before the broker they are connected to.
    oAlice.Close();
    oBob.Close();
    oBroker.Close();
  }
}
