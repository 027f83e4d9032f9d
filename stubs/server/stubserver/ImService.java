/*
 * Starts an in-process Moquette MQTT broker on a loopback port, found by briefly binding port 0,
 * and puts its address in the platform's mqttServer field. An interceptor passes each publish on
 * the server topic to route. Route unwraps the JSON's two nested single-key objects and picks the
 * target client ids: a receiver's clients, or the clients of a group's or room's members. For
 * "users" messages it picks every connected client and adds a server send time. It drops the
 * sender, and deliver then pushes the message on the client topic through the broker's private
 * dispatcher, reached by reflection. SOAP and HTTP handlers serve group data from the groups map,
 * keyed as type:id, and files from an in-memory map.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.moquette.broker.ClientDescriptor;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.subscriptions.Topic;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Stand-in for the IM server: the real Moquette broker on a free loopback port (its address goes
 * to clients through the platform's login reply, PlatformService.mqttServer), a router that takes
 * what clients publish on EpointMsgServerTopic and hands it on EpointMsgClientTopic to the
 * receiver's clients only (or a group's other members; presence to everyone, stamped with the
 * server's time), the IM SOAP methods under
 * /openapi/server.php, file upload/download and /admin/getservertime.php.
 */
public class ImService {

    public static final String SERVER_TOPIC = "EpointMsgServerTopic";
    public static final String CLIENT_TOPIC = "EpointMsgClientTopic";

    /** A group (type "1") or discussion group/room (type "2") with its members' sequence ids. */
    public static class Group {
        public String id, name, type, owner;
        public List<String> members = new ArrayList<>();
    }

    public final Server broker = new Server();
    public final int brokerPort;
    public final Map<String, Group> groups = new LinkedHashMap<>();
    public final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<>());

    public ImService(StubServer s) throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            brokerPort = free.getLocalPort();
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(brokerPort));
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("immediate_buffer_flush", "true");
        p.setProperty("allow_anonymous", "true");
        broker.startServer(new MemoryConfig(p), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "im-router";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
                error.printStackTrace();
            }

            @Override
            public void onPublish(InterceptPublishMessage msg) {
                try {
                    if (SERVER_TOPIC.equals(msg.getTopicName())) {
                        route(msg.getClientID(), msg.getPayload().toString(StandardCharsets.UTF_8));
                    }
                } finally {
                    super.onPublish(msg);
                }
            }
        }));
        s.platform.mqttServer = "tcp://127.0.0.1:" + brokerPort;

        s.soap("/openapi/server.php", "GetGroups", (q, r) -> groupList("groups", "group", "1", q.get("useridorname")));
        s.soap("/openapi/server.php", "GetRooms", (q, r) -> groupList("rooms", "room", "2", q.get("useridorname")));
        s.soap("/openapi/server.php", "GetGroup", (q, r) -> oneGroup("group", q.get("groupid")));
        s.soap("/openapi/server.php", "GetRoom", (q, r) -> oneGroup("room", q.get("roomid")));
        s.soap("/openapi/server.php", "GetGroupMembers", (q, r) -> members("groupmembers", q.get("groupid")));
        s.soap("/openapi/server.php", "GetRoomMembers", (q, r) -> members("roommembers", q.get("roomid")));
        s.soap("/openapi/server.php", "GetUserLoginStatus", (q, r) -> "<response><errorcode>0</errorcode><loginstatus>"
                + (clientsOf(q.get("useridorname")).isEmpty() ? "0" : "1") + "</loginstatus></response>");
        s.http("/admin/getservertime.php", r -> StubServer.Response.text("text/plain",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        s.http("/openapi/upload.php", r -> {
            files.put(r.query.get("filename"), r.body);
            return StubServer.Response.text("text/plain", "1");
        });
        s.http("/openapi/download.php", r -> {
            byte[] b = files.get(r.query.get("filename"));
            return b == null ? null : new StubServer.Response(200, "application/octet-stream", b);
        });
    }

    public Group addGroup(String id, String name, String type, String... members) {
        Group g = new Group();
        g.id = id;
        g.name = name;
        g.type = type;
        g.owner = members.length > 0 ? members[0] : "";
        Collections.addAll(g.members, members);
        groups.put(type + ":" + id, g);
        return g;
    }

    /** Publishes a server message (e.g. a group removal) to the given users' clients. */
    public void tell(String json, String... sequenceIds) {
        Set<String> to = new LinkedHashSet<>();
        for (String id : sequenceIds) {
            to.addAll(clientsOf(id));
        }
        deliver(json, to);
    }

    /** Client ids of a user: the app's ids have the form loginid/sequenceid/device. */
    public Set<String> clientsOf(String sequenceId) {
        Set<String> ids = new LinkedHashSet<>();
        for (ClientDescriptor c : broker.listConnectedClients()) {
            if (c.getClientID().contains("/" + sequenceId + "/")) {
                ids.add(c.getClientID());
            }
        }
        return ids;
    }

    private void route(String fromClient, String json) {
        JsonObject outer = JsonParser.parseString(json).getAsJsonObject();
        String kind = outer.keySet().iterator().next();
        JsonObject o = outer.getAsJsonObject(kind);
        o = o.getAsJsonObject(o.keySet().iterator().next());
        Set<String> to = new LinkedHashSet<>();
        if (o.has("receiver")) {
            to.addAll(clientsOf(o.get("receiver").getAsString()));
        } else if (o.has("groupid") || o.has("roomid")) {
            Group g = groups.get(o.has("groupid") ? "1:" + o.get("groupid").getAsString() : "2:" + o.get("roomid").getAsString());
            for (String m : g == null ? new ArrayList<String>() : g.members) {
                to.addAll(clientsOf(m));
            }
        } else if (kind.equals("users")) {
            for (ClientDescriptor c : broker.listConnectedClients()) {
                to.add(c.getClientID());
            }
            o.addProperty("sendtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            json = outer.toString();
        }
        to.remove(fromClient);
        deliver(json, to);
    }

    /**
     * Hands a message to the listed clients' subscriptions of the client topic. Moquette's public
     * API only publishes to every subscriber, so its post office's client-filtered publish is used.
     */
    private void deliver(String json, Set<String> clientIds) {
        if (clientIds.isEmpty()) {
            return;
        }
        try {
            Field f = Server.class.getDeclaredField("dispatcher");
            f.setAccessible(true);
            Object office = f.get(broker);
            Method m = office.getClass().getDeclaredMethod("publish2Subscribers", io.netty.buffer.ByteBuf.class,
                    Topic.class, MqttQoS.class, Set.class);
            m.setAccessible(true);
            m.invoke(office, Unpooled.copiedBuffer(json, StandardCharsets.UTF_8), new Topic(CLIENT_TOPIC),
                    MqttQoS.AT_LEAST_ONCE, clientIds);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String groupList(String tag, String kind, String type, String member) {
        StringBuilder x = new StringBuilder("<response><errorcode>0</errorcode><" + tag + ">");
        for (Group g : groups.values()) {
            if (g.type.equals(type) && g.members.contains(member)) {
                x.append("<item>").append(fields(kind, g)).append("</item>");
            }
        }
        return x.append("</" + tag + "></response>").toString();
    }

    private String oneGroup(String kind, String id) {
        Group g = groups.get(("group".equals(kind) ? "1:" : "2:") + id);
        return g == null ? "<response><errorcode>1</errorcode></response>"
                : "<response><errorcode>0</errorcode>" + fields(kind, g) + "</response>";
    }

    private static String fields(String kind, Group g) {
        return "<" + kind + "id>" + g.id + "</" + kind + "id><" + kind + "name>" + StubServer.esc(g.name) + "</" + kind
                + "name><introduction></introduction><notice></notice><joinsetting>0</joinsetting><creatorid>" + g.owner
                + "</creatorid><ownerid>" + g.owner + "</ownerid><ownerusertype>0</ownerusertype><createtime>"
                + "2026-01-01 08:00:00</createtime>";
    }

    private String members(String tag, String id) {
        Group g = groups.get(("groupmembers".equals(tag) ? "1:" : "2:") + id);
        if (g == null) {
            return "<response><errorcode>1</errorcode></response>";
        }
        StringBuilder x = new StringBuilder("<response><errorcode>0</errorcode><" + tag + ">");
        for (String m : g.members) {
            x.append("<item><memberid>").append(m).append("</memberid><ismanager>")
                    .append(m.equals(g.owner) ? "1" : "0").append("</ismanager></item>");
        }
        return x.append("</" + tag + "></response>").toString();
    }
}
