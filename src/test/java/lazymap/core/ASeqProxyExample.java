package lazymap.core;

import clojure.java.api.Clojure;
import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.RT;

import lazymap.core.proxy$clojure.lang.ASeq$ff19274a;

/*
 * Example: a seq of the command-line arguments, built as a caller builds the
 * lazymap ASeq proxy, with its fn map handed in through IProxy.
 */
public class ASeqProxyExample
{
  private static final IFn CONSTANTLY = Clojure.var("clojure.core", "constantly");
  
  // Each proxy maps "first" to its item and "next" to the proxy over the rest, null after the last.
  public static ISeq seq(Object... items)
  {
    ISeq seq = null;
    // Builds from the last item back, so each new proxy's "next" can point at the rest already
    // built; with no items the loop never runs and null comes back.
    for (int i = items.length - 1; i >= 0; i--)
    {
      ASeq$ff19274a proxy = new ASeq$ff19274a();
      proxy.__initClojureFnMappings(RT.map("first", CONSTANTLY.invoke(items[i]), "next", CONSTANTLY.invoke(seq)));
      seq = proxy;
    }
    return seq;
  }
  
  public static void main(String[] args)
  {
    if (args.length == 0)
    {
      System.err.println("usage: ASeqProxyExample ITEM [ITEM ...]: needs at least one item");
      System.exit(2);
    }
    // Empty args have already exited, so the seq here is never null.
    ASeq$ff19274a seq = (ASeq$ff19274a)seq((Object[])args);
    System.out.println("seq:      " + seq);
    System.out.println("count:    " + seq.count());
    System.out.println("get(" + (args.length - 1) + "):   " + seq.get(args.length - 1));
    System.out.println("contains " + args[0] + ": " + seq.contains(args[0]));
  }
}
