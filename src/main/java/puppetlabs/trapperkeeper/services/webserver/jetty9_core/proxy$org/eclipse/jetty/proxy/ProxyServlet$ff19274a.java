/*
 * Routes the overridable methods of a Jetty proxy servlet through a per-instance table that maps
 * method names to Clojure functions. When a name has no entry, the inherited behaviour runs
 * instead. The table is installed with __initClojureFnMappings, merged into with
 * __updateClojureFnMappings and read back with __getClojureFnMappings, and every dispatch method
 * reads the same volatile field. Primitive arguments are boxed before a mapped call and primitive
 * results are unboxed after it, so mapped functions must return the matching wrapper type. Checked
 * exceptions from either path escape undeclared through rethrow, and Java serialization of
 * instances fails in both directions.
 */
package puppetlabs.trapperkeeper.services.webserver.jetty9_core.proxy$org.eclipse.jetty.proxy;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.Numbers;
import clojure.lang.RT;

import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Set;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.client.api.ContentProvider;
import org.eclipse.jetty.client.api.Request;
import org.eclipse.jetty.client.api.Response;
import org.eclipse.jetty.proxy.ProxyServlet;
import org.eclipse.jetty.util.Callback;
import org.eclipse.jetty.util.log.Logger;

/*
 * Clojure proxy: each method calls the function mapped under its name,
 * or the superclass method when no function is mapped.
 */
public class ProxyServlet$ff19274a
  extends ProxyServlet
  implements IProxy
{
  /**
   * Name-to-function table consulted on every dispatch. It is volatile, so a table installed or
   * merged on one thread is visible to request threads at their next lookup. Each method body
   * reads it once, so one call works against a single table.
   */
  private volatile IPersistentMap __clojureFnMap;
  
  /**
   * Java serialization invokes this when an instance is written. It always throws
   * NotSerializableException carrying the class name, so no instance can be serialized. The
   * checked exception goes through rethrow because the method declares none.
   */
  private void writeObject(ObjectOutputStream out)
  {
    try
    {
      throw new NotSerializableException("puppetlabs.trapperkeeper.services.webserver.jetty9_core.proxy$org.eclipse.jetty.proxy.ProxyServlet$ff19274a");
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  /**
   * The reading counterpart: deserializing an instance fails the same way, before any state is
   * restored.
   */
  private void readObject(ObjectInputStream in)
  {
    try
    {
      throw new NotSerializableException("puppetlabs.trapperkeeper.services.webserver.jetty9_core.proxy$org.eclipse.jetty.proxy.ProxyServlet$ff19274a");
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  /**
   * Replaces the whole table. It must run before __updateClojureFnMappings, because that method
   * calls cons on the field and throws NullPointerException while the field is still null.
   */
  public void __initClojureFnMappings(IPersistentMap mappings)
  {
    this.__clojureFnMap = mappings;
  }
  
  /**
   * Merges the argument into the current table through cons and stores the new map back. A key
   * present in both ends up with the argument's function, and other keys are kept. For example,
   * updating {"doGet" f} with {"doGet" g, "log" h} leaves doGet mapped to g and adds log.
   */
  public void __updateClojureFnMappings(IPersistentMap mappings)
  {
    this.__clojureFnMap = (IPersistentMap)this.__clojureFnMap.cons(mappings);
  }
  
  /**
   * Returns the table as last stored by the init or update method.
   */
  public IPersistentMap __getClojureFnMappings()
  {
    return this.__clojureFnMap;
  }
  
  /**
   * Forwards to newProxyResponseListener_2, which does the lookup. The map key for both is
   * "newProxyResponseListener", without the suffix.
   */
  public Response.Listener newProxyResponseListener(HttpServletRequest request, HttpServletResponse response)
  {
    return newProxyResponseListener_2(request, response);
  }
  
  public ContentProvider proxyRequestContent(HttpServletRequest request, HttpServletResponse response, Request proxyRequest)
  {
    // The try block lets checked exceptions from the inherited method or the function leave
    // through rethrow, so this override declares none. Every other method with a try uses the same
    // shape.
    try
    {
      // The servlet itself is passed first, then the Java arguments in order, so a mapped function
      // takes one more parameter than the method it replaces; here that is four.
      Object fn = RT.get(this.__clojureFnMap, "proxyRequestContent");
      return (ContentProvider)(fn != null ? ((IFn)fn).invoke(this, request, response, proxyRequest) : 
        super.proxyRequestContent(request, response, proxyRequest));
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  public void setTimeout(long timeout)
  {
    // The long is boxed with Numbers.num before the call, so the function receives a Long; for
    // example, 30000 arrives as the Long 30000.
    Object fn = RT.get(this.__clojureFnMap, "setTimeout");
    if (fn != null) {
      ((IFn)fn).invoke(this, Numbers.num(timeout));
    } else {
      super.setTimeout(timeout);
    }
  }
  
  public void onProxyRewriteFailed(HttpServletRequest request, HttpServletResponse response)
  {
    Object fn = RT.get(this.__clojureFnMap, "onProxyRewriteFailed");
    // For void methods the function's return value is discarded.
    if (fn != null) {
      ((IFn)fn).invoke(this, request, response);
    } else {
      super.onProxyRewriteFailed(request, response);
    }
  }
  
  public void onClientRequestFailure(HttpServletRequest request, Request proxyRequest, HttpServletResponse response, Throwable failure)
  {
    Object fn = RT.get(this.__clojureFnMap, "onClientRequestFailure");
    if (fn != null) {
      ((IFn)fn).invoke(this, request, proxyRequest, response, failure);
    } else {
      super.onClientRequestFailure(request, proxyRequest, response, failure);
    }
  }
  
  public void doTrace(HttpServletRequest request, HttpServletResponse response)
  {
    try
    {
      Object fn = RT.get(this.__clojureFnMap, "doTrace");
      if (fn != null) {
        ((IFn)fn).invoke(this, request, response);
      } else {
        super.doTrace(request, response);
      }
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  public void doHead(HttpServletRequest request, HttpServletResponse response)
  {
    try
    {
      Object fn = RT.get(this.__clojureFnMap, "doHead");
      if (fn != null) {
        ((IFn)fn).invoke(this, request, response);
      } else {
        super.doHead(request, response);
      }
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  public String getServletName()
  {
    Object fn = RT.get(this.__clojureFnMap, "getServletName");
    // Reference results are only cast. A nil from the function comes back as null, and a value of
    // another type fails with ClassCastException.
    return (String)(fn != null ? ((IFn)fn).invoke(this) : 
      super.getServletName());
  }
  
  public int clientRequestStatus(Throwable failure)
  {
    Object fn = RT.get(this.__clojureFnMap, "clientRequestStatus");
    // The result only needs to be a Number, because intValue narrows it. A function returning the
    // Long 502 yields 502, while a value beyond the int range keeps only its low 32 bits; for
    // example, 4294967298 becomes 2. The inherited int is boxed so both branches share one
    // unboxing path.
    return ((Number)(fn != null ? ((IFn)fn).invoke(this, failure) : 
      Integer.valueOf(super.clientRequestStatus(failure)))).intValue();
  }
  
  public String getViaHost()
  {
    Object fn = RT.get(this.__clojureFnMap, "getViaHost");
    return (String)(fn != null ? ((IFn)fn).invoke(this) : 
      super.getViaHost());
  }
  
  public Set findConnectionHeaders(HttpServletRequest request)
  {
    Object fn = RT.get(this.__clojureFnMap, "findConnectionHeaders");
    return (Set)(fn != null ? ((IFn)fn).invoke(this, request) : 
      super.findConnectionHeaders(request));
  }
  
  public void log(String message, Throwable failure)
  {
    // This overload shares the key "log" with log(String). One mapped function is called here with
    // three arguments (servlet, message, failure) and from the other overload with two, so it must
    // accept both arities.
    Object fn = RT.get(this.__clojureFnMap, "log");
    if (fn != null) {
      ((IFn)fn).invoke(this, message, failure);
    } else {
      super.log(message, failure);
    }
  }
  
  public void doPut(HttpServletRequest request, HttpServletResponse response)
  {
    try
    {
      Object fn = RT.get(this.__clojureFnMap, "doPut");
      if (fn != null) {
        ((IFn)fn).invoke(this, request, response);
      } else {
        super.doPut(request, response);
      }
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  public void onResponseContent(HttpServletRequest request, HttpServletResponse response, Response proxyResponse, byte[] buffer, int offset, int length, Callback callback)
  {
    Object fn = RT.get(this.__clojureFnMap, "onResponseContent");
    // The offset and length are boxed as Integer and the whole byte array is passed as it is, so
    // the function sees the full buffer and must read only the slice from offset for length bytes.
    // The callback is passed on unchanged.
    if (fn != null) {
      ((IFn)fn).invoke(this, request, response, proxyResponse, buffer, Integer.valueOf(offset), Integer.valueOf(length), callback);
    } else {
      super.onResponseContent(request, response, proxyResponse, buffer, offset, length, callback);
    }
  }
  
  public void onProxyResponseSuccess(HttpServletRequest request, HttpServletResponse response, Response proxyResponse)
  {
    Object fn = RT.get(this.__clojureFnMap, "onProxyResponseSuccess");
    if (fn != null) {
      ((IFn)fn).invoke(this, request, response, proxyResponse);
    } else {
      super.onProxyResponseSuccess(request, response, proxyResponse);
    }
  }
  
  public ServletContext getServletContext()
  {
    Object fn = RT.get(this.__clojureFnMap, "getServletContext");
    return (ServletContext)(fn != null ? ((IFn)fn).invoke(this) : 
      super.getServletContext());
  }
  
  public Object clone()
  {
    try
    {
      Object fn = RT.get(this.__clojureFnMap, "clone");
      // No cast is applied here, so whatever the function returns becomes the clone, whatever its
      // type.
      return fn != null ? ((IFn)fn).invoke(this) : super.clone();
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  public boolean validateDestination(String host, int port)
  {
    Object fn = RT.get(this.__clojureFnMap, "validateDestination");
    // The port is boxed as an Integer. The result is cast to Boolean, so the function must return
    // a Boolean: a nil result fails with NullPointerException on unboxing, and any other type
    // fails with ClassCastException.
    return ((Boolean)(fn != null ? ((IFn)fn).invoke(this, host, Integer.valueOf(port)) : 
      Boolean.valueOf(super.validateDestination(host, port)))).booleanValue();
  }
  
  public void doPost(HttpServletRequest request, HttpServletResponse response)
  {
    try
    {
      Object fn = RT.get(this.__clojureFnMap, "doPost");
      if (fn != null) {
        ((IFn)fn).invoke(this, request, response);
      } else {
        super.doPost(request, response);
      }
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  public void addProxyHeaders(HttpServletRequest request, Request proxyRequest)
  {
    Object fn = RT.get(this.__clojureFnMap, "addProxyHeaders");
    if (fn != null) {
      ((IFn)fn).invoke(this, request, proxyRequest);
    } else {
      super.addProxyHeaders(request, proxyRequest);
    }
  }
  
  public String getInitParameter(String name)
  {
    Object fn = RT.get(this.__clojureFnMap, "getInitParameter");
    return (String)(fn != null ? ((IFn)fn).invoke(this, name) : 
      super.getInitParameter(name));
  }
  
  public boolean hasContent(HttpServletRequest request)
  {
    Object fn = RT.get(this.__clojureFnMap, "hasContent");
    // The same Boolean requirement applies as for validateDestination.
    return ((Boolean)(fn != null ? ((IFn)fn).invoke(this, request) : 
      Boolean.valueOf(super.hasContent(request)))).booleanValue();
  }
  
  public Enumeration getInitParameterNames()
  {
    Object fn = RT.get(this.__clojureFnMap, "getInitParameterNames");
    return (Enumeration)(fn != null ? ((IFn)fn).invoke(this) : 
      super.getInitParameterNames());
  }
  
  public Response.Listener newProxyResponseListener_2(HttpServletRequest request, HttpServletResponse response)
  {
    // Performs the lookup for newProxyResponseListener, so both method names reach the same
    // function or the same inherited listener factory.
    Object fn = RT.get(this.__clojureFnMap, "newProxyResponseListener");
    return (Response.Listener)(fn != null ? ((IFn)fn).invoke(this, request, response) : 
      super.newProxyResponseListener(request, response));
  }
  
  public void addViaHeader(Request proxyRequest)
  {
    Object fn = RT.get(this.__clojureFnMap, "addViaHeader");
    if (fn != null) {
      ((IFn)fn).invoke(this, proxyRequest);
    } else {
      super.addViaHeader(proxyRequest);
    }
  }
  
  public void sendProxyRequest(HttpServletRequest request, HttpServletResponse response, Request proxyRequest)
  {
    Object fn = RT.get(this.__clojureFnMap, "sendProxyRequest");
    if (fn != null) {
      ((IFn)fn).invoke(this, request, response, proxyRequest);
    } else {
      super.sendProxyRequest(request, response, proxyRequest);
    }
  }
  
  public int proxyResponseStatus(Throwable failure)
  {
    Object fn = RT.get(this.__clojureFnMap, "proxyResponseStatus");
    return ((Number)(fn != null ? ((IFn)fn).invoke(this, failure) : 
      Integer.valueOf(super.proxyResponseStatus(failure)))).intValue();
  }
  
  public void log(String message)
  {
    // Shares the "log" key with the two-argument overload; here the function receives only the
    // servlet and the message.
    Object fn = RT.get(this.__clojureFnMap, "log");
    if (fn != null) {
      ((IFn)fn).invoke(this, message);
    } else {
      super.log(message);
    }
  }
  
  public boolean expects100Continue(HttpServletRequest request)
  {
    Object fn = RT.get(this.__clojureFnMap, "expects100Continue");
    return ((Boolean)(fn != null ? ((IFn)fn).invoke(this, request) : 
      Boolean.valueOf(super.expects100Continue(request)))).booleanValue();
  }
  
  /**
   * Shares the key "init" with init(). A mapped function gets (servlet, config) here and only the
   * servlet from init(), so it must accept both arities. With no mapping, the inherited
   * init(ServletConfig) stores the config and then calls init(), which looks up "init" again.
   */
  public void init(ServletConfig config)
  {
    try
    {
      Object fn = RT.get(this.__clojureFnMap, "init");
      if (fn != null) {
        ((IFn)fn).invoke(this, config);
      } else {
        super.init(config);
      }
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  public int getRequestId(HttpServletRequest request)
  {
    Object fn = RT.get(this.__clojureFnMap, "getRequestId");
    // The result is narrowed through intValue, as in clientRequestStatus.
    return ((Number)(fn != null ? ((IFn)fn).invoke(this, request) : 
      Integer.valueOf(super.getRequestId(request)))).intValue();
  }
  
  public void service(HttpServletRequest request, HttpServletResponse response)
  {
    try
    {
      // Shares "service" with the ServletRequest overload, so a mapped function receives whichever
      // request and response types the caller used.
      Object fn = RT.get(this.__clojureFnMap, "service");
      if (fn != null) {
        ((IFn)fn).invoke(this, request, response);
      } else {
        super.service(request, response);
      }
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  public void doDelete(HttpServletRequest request, HttpServletResponse response)
  {
    try
    {
      Object fn = RT.get(this.__clojureFnMap, "doDelete");
      if (fn != null) {
        ((IFn)fn).invoke(this, request, response);
      } else {
        super.doDelete(request, response);
      }
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  public void doGet(HttpServletRequest request, HttpServletResponse response)
  {
    try
    {
      Object fn = RT.get(this.__clojureFnMap, "doGet");
      if (fn != null) {
        ((IFn)fn).invoke(this, request, response);
      } else {
        super.doGet(request, response);
      }
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  public String filterServerResponseHeader(HttpServletRequest request, Response serverResponse, String headerName, String headerValue)
  {
    Object fn = RT.get(this.__clojureFnMap, "filterServerResponseHeader");
    return (String)(fn != null ? ((IFn)fn).invoke(this, request, serverResponse, headerName, headerValue) : 
      super.filterServerResponseHeader(request, serverResponse, headerName, headerValue));
  }
  
  public void destroy()
  {
    Object fn = RT.get(this.__clojureFnMap, "destroy");
    if (fn != null) {
      ((IFn)fn).invoke(this);
    } else {
      super.destroy();
    }
  }
  
  /**
   * The hashCode and equals entries are looked up independently, so a mapped hashCode must agree
   * with any mapped equals for hash-based collections holding the servlet to work.
   */
  public int hashCode()
  {
    Object fn = RT.get(this.__clojureFnMap, "hashCode");
    return ((Number)(fn != null ? ((IFn)fn).invoke(this) : 
      Integer.valueOf(super.hashCode()))).intValue();
  }
  
  public String rewriteTarget(HttpServletRequest request)
  {
    Object fn = RT.get(this.__clojureFnMap, "rewriteTarget");
    return (String)(fn != null ? ((IFn)fn).invoke(this, request) : 
      super.rewriteTarget(request));
  }
  
  public void sendProxyResponseError(HttpServletRequest request, HttpServletResponse response, int status)
  {
    Object fn = RT.get(this.__clojureFnMap, "sendProxyResponseError");
    // The status is boxed as an Integer before the call.
    if (fn != null) {
      ((IFn)fn).invoke(this, request, response, Integer.valueOf(status));
    } else {
      super.sendProxyResponseError(request, response, status);
    }
  }
  
  public String getServletInfo()
  {
    Object fn = RT.get(this.__clojureFnMap, "getServletInfo");
    return (String)(fn != null ? ((IFn)fn).invoke(this) : 
      super.getServletInfo());
  }
  
  public void init()
  {
    try
    {
      // Reached from the inherited init(ServletConfig) as well as directly, and it uses the same
      // key as that overload.
      Object fn = RT.get(this.__clojureFnMap, "init");
      if (fn != null) {
        ((IFn)fn).invoke(this);
      } else {
        super.init();
      }
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  public String toString()
  {
    Object fn = RT.get(this.__clojureFnMap, "toString");
    return (String)(fn != null ? ((IFn)fn).invoke(this) : 
      super.toString());
  }
  
  public HttpClient createHttpClient()
  {
    try
    {
      Object fn = RT.get(this.__clojureFnMap, "createHttpClient");
      // A checked exception from the inherited client factory is passed through rethrow.
      return (HttpClient)(fn != null ? ((IFn)fn).invoke(this) : super.createHttpClient());
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  public long getTimeout()
  {
    Object fn = RT.get(this.__clojureFnMap, "getTimeout");
    // Any Number works here: an Integer 30000 from the function becomes 30000L through longValue.
    return ((Number)(fn != null ? ((IFn)fn).invoke(this) : 
      Long.valueOf(super.getTimeout()))).longValue();
  }
  
  public void copyRequestHeaders(HttpServletRequest request, Request proxyRequest)
  {
    Object fn = RT.get(this.__clojureFnMap, "copyRequestHeaders");
    if (fn != null) {
      ((IFn)fn).invoke(this, request, proxyRequest);
    } else {
      super.copyRequestHeaders(request, proxyRequest);
    }
  }
  
  public void service(ServletRequest request, ServletResponse response)
  {
    try
    {
      // With no mapping, HttpServlet's version casts the request and response to their HTTP types
      // and calls the HttpServletRequest overload above, which looks up "service" a second time.
      Object fn = RT.get(this.__clojureFnMap, "service");
      if (fn != null) {
        ((IFn)fn).invoke(this, request, response);
      } else {
        super.service(request, response);
      }
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  public String getHostHeader()
  {
    Object fn = RT.get(this.__clojureFnMap, "getHostHeader");
    return (String)(fn != null ? ((IFn)fn).invoke(this) : 
      super.getHostHeader());
  }
  
  public void onServerResponseHeaders(HttpServletRequest request, HttpServletResponse response, Response proxyResponse)
  {
    Object fn = RT.get(this.__clojureFnMap, "onServerResponseHeaders");
    if (fn != null) {
      ((IFn)fn).invoke(this, request, response, proxyResponse);
    } else {
      super.onServerResponseHeaders(request, response, proxyResponse);
    }
  }
  
  public void addXForwardedHeaders(HttpServletRequest request, Request proxyRequest)
  {
    Object fn = RT.get(this.__clojureFnMap, "addXForwardedHeaders");
    if (fn != null) {
      ((IFn)fn).invoke(this, request, proxyRequest);
    } else {
      super.addXForwardedHeaders(request, proxyRequest);
    }
  }
  
  public void onContinue(HttpServletRequest request, Request proxyRequest)
  {
    Object fn = RT.get(this.__clojureFnMap, "onContinue");
    if (fn != null) {
      ((IFn)fn).invoke(this, request, proxyRequest);
    } else {
      super.onContinue(request, proxyRequest);
    }
  }
  
  public Set getWhiteListHosts()
  {
    Object fn = RT.get(this.__clojureFnMap, "getWhiteListHosts");
    // The result is cast to the raw Set type, so element types are not checked.
    return (Set)(fn != null ? ((IFn)fn).invoke(this) : 
      super.getWhiteListHosts());
  }
  
  public long getLastModified(HttpServletRequest request)
  {
    Object fn = RT.get(this.__clojureFnMap, "getLastModified");
    // The result is widened or narrowed through longValue, as in getTimeout.
    return ((Number)(fn != null ? ((IFn)fn).invoke(this, request) : 
      Long.valueOf(super.getLastModified(request)))).longValue();
  }
  
  public HttpClient getHttpClient()
  {
    Object fn = RT.get(this.__clojureFnMap, "getHttpClient");
    return (HttpClient)(fn != null ? ((IFn)fn).invoke(this) : 
      super.getHttpClient());
  }
  
  public ServletConfig getServletConfig()
  {
    Object fn = RT.get(this.__clojureFnMap, "getServletConfig");
    return (ServletConfig)(fn != null ? ((IFn)fn).invoke(this) : 
      super.getServletConfig());
  }
  
  public void doOptions(HttpServletRequest request, HttpServletResponse response)
  {
    try
    {
      Object fn = RT.get(this.__clojureFnMap, "doOptions");
      if (fn != null) {
        ((IFn)fn).invoke(this, request, response);
      } else {
        super.doOptions(request, response);
      }
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  public HttpClient newHttpClient()
  {
    Object fn = RT.get(this.__clojureFnMap, "newHttpClient");
    // Unlike createHttpClient, this method has no try block; anything thrown by the function or
    // the inherited method propagates directly.
    return (HttpClient)(fn != null ? ((IFn)fn).invoke(this) : 
      super.newHttpClient());
  }
  
  public Set getBlackListHosts()
  {
    Object fn = RT.get(this.__clojureFnMap, "getBlackListHosts");
    return (Set)(fn != null ? ((IFn)fn).invoke(this) : 
      super.getBlackListHosts());
  }
  
  public boolean equals(Object other)
  {
    Object fn = RT.get(this.__clojureFnMap, "equals");
    // Unlike the other boolean methods, the inherited result is used directly and only the
    // function's result is unboxed. A mapped equals must therefore return a Boolean, never nil.
    return fn != null ? ((Boolean)((IFn)fn).invoke(this, other)).booleanValue() : super.equals(other);
  }
  
  public Logger createLogger()
  {
    Object fn = RT.get(this.__clojureFnMap, "createLogger");
    return (Logger)(fn != null ? ((IFn)fn).invoke(this) : 
      super.createLogger());
  }
  
  public void onProxyResponseFailure(HttpServletRequest request, HttpServletResponse response, Response proxyResponse, Throwable failure)
  {
    Object fn = RT.get(this.__clojureFnMap, "onProxyResponseFailure");
    // The servlet, both exchanges and the failure are passed in that order, so the function takes
    // five parameters.
    if (fn != null) {
      ((IFn)fn).invoke(this, request, response, proxyResponse, failure);
    } else {
      super.onProxyResponseFailure(request, response, proxyResponse, failure);
    }
  }
  
  // Rethrows any throwable, checked or not, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    // T is erased, so this cast does nothing at run time and the original throwable propagates
    // unchanged. At each call site T is inferred as RuntimeException, which is why callers need no
    // throws clause. The RuntimeException return type only lets callers write throw rethrow(t);
    // the method never returns normally.
    throw (T) thrown;
  }
}
