package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ad network's servers (ads, session, event and crash-report hosts): one HTTP
 * server on loopback that the JVM reaches as its HTTP proxy (http.proxyHost, http.proxyPort), so
 * the addresses in the code stay as written. It records every request. The ads host answers ad
 * data, {"image": an image address on that host, "seconds": m_seconds}, and that image, a plain
 * PNG that it makes; a reward event is answered with the reward that it was sent; any other
 * request to the network's hosts gets an empty 200, and a request to any other host a 502, as a
 * proxy that can't reach it would.
 */
public class AdNetworkServer
{
    public static class Request
    {
        public final String m_host, m_method, m_path;
        public final Map<String, String> ml_params;

        Request(String host, String method, String path, Map<String, String> params)
        {
            m_host = host;
            m_method = method;
            m_path = path;
            ml_params = params;
        }

        @Override
        public String toString()
        {
            return m_method + " http://" + m_host + m_path + " " + ml_params;
        }
    }

    public static final List<Request> ml_requests = new CopyOnWriteArrayList<>();
    public static volatile int m_seconds = 3;
    private static HttpServer mc_server = null;

    public static synchronized void Start() throws IOException
    {
        if(mc_server == null)
        {
            mc_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            mc_server.createContext("/", AdNetworkServer::Handle);
            mc_server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "AdNetworkServer");
                thread.setDaemon(true);
                return thread;
            }));
            mc_server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mc_server.getAddress().getPort()));
    }

    private static void Handle(HttpExchange exchange) throws IOException
    {
        try
        {
            URI uri = exchange.getRequestURI();
            String host = String.valueOf(uri.getHost());
            Map<String, String> params = new LinkedHashMap<>();
            Parse(uri.getRawQuery(), params);
            Parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            ml_requests.add(new Request(host, exchange.getRequestMethod(), uri.getPath(), params));

            int status = 200;
            byte[] body = new byte[0];
            if(!host.endsWith(".adnet.example") && !host.endsWith(".adplugin.example"))
                status = 502;
            else if(host.startsWith("ads.") && uri.getPath().equals("/image.png"))
                body = Png(params.get("unit"));
            else if(host.startsWith("ads."))
                body = ("{\"image\":\"http://" + host + "/image.png?unit=" + params.get("unit")
                        + "\",\"seconds\":" + m_seconds + "}").getBytes(StandardCharsets.UTF_8);
            else if("_EVENT_REWARD".equals(params.get("command")))
                body = params.getOrDefault("reward", "").getBytes(StandardCharsets.UTF_8);

            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try(OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        }
        finally
        {
            exchange.close();
        }
    }

    private static void Parse(String encoded, Map<String, String> params)
    {
        if(encoded == null || encoded.isEmpty())
            return;
        for(String pair : encoded.split("&"))
        {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * A solid rectangle: a wide blue one for a banner, a tall orange one for anything else.
     */
    private static byte[] Png(String unit) throws IOException
    {
        boolean banner = "banner".equals(unit);
        BufferedImage image = new BufferedImage(banner ? 64 : 48, banner ? 16 : 80, BufferedImage.TYPE_INT_RGB);
        for(int y = 0; y < image.getHeight(); y++)
            for(int x = 0; x < image.getWidth(); x++)
                image.setRGB(x, y, banner ? 0x2255CC : 0xFF8800);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
