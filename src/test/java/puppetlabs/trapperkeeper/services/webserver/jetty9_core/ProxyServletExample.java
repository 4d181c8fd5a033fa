package puppetlabs.trapperkeeper.services.webserver.jetty9_core;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.RT;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import puppetlabs.trapperkeeper.services.webserver.jetty9_core.proxy$org.eclipse.jetty.proxy.ProxyServlet$ff19274a;

/*
 * Example: Jetty on 127.0.0.1 holding the ProxyServlet proxy at "/*", with
 * "rewriteTarget" mapped to the target base URL plus the request's path and query.
 */
public class ProxyServletExample
{
  public static IFn rewriteTo(final String base)
  {
    return new AFn()
    {
      public Object invoke(Object servlet, Object request)
      {
        HttpServletRequest r = (HttpServletRequest)request;
        return base + r.getRequestURI() + (r.getQueryString() != null ? "?" + r.getQueryString() : "");
      }
    };
  }
  
  public static void main(String[] args) throws Exception
  {
    if (args.length < 2)
    {
      System.err.println("usage: ProxyServletExample PORT TARGET-BASE-URL");
      System.exit(2);
    }
    String base = args[1].replaceAll("/+$", "");
    ProxyServlet$ff19274a servlet = new ProxyServlet$ff19274a();
    // The mapping is set before the servlet is registered and the server starts.
    servlet.__initClojureFnMappings(RT.map("rewriteTarget", rewriteTo(base)));
    Server server = new Server(new java.net.InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])));
    ServletContextHandler context = new ServletContextHandler();
    context.addServlet(new ServletHolder(servlet), "/*");
    server.setHandler(context);
    server.start();
    System.out.println("listening on http://127.0.0.1:" + args[0] + "/, forwarding to " + base);
    // Blocks the main thread until the server stops.
    server.join();
  }
}
