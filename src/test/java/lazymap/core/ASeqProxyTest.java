/*
 * Checks that the ASeq proxy, given only "first" and "next" fns, acts as a whole Clojure seq and
 * java.util.List, that mapped fns take over other methods while later updates merge into the map,
 * and that unmapped abstract methods, list mutators and serialization all refuse. Seqs come from
 * ASeqProxyExample.seq; the refusal test also builds a bare proxy with an empty map.
 */
package lazymap.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import clojure.java.api.Clojure;
import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.PersistentArrayMap;
import clojure.lang.RT;

import java.io.ByteArrayOutputStream;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import lazymap.core.proxy$clojure.lang.ASeq$ff19274a;

import org.junit.Test;

public class ASeqProxyTest
{
  private static final IFn CONSTANTLY = Clojure.var("clojure.core", "constantly");
  
  @Test
  public void firstAndNextMakeAWholeSeqAndList()
  {
    // Three proxies chained through "next", used through the List view, so size, get, iterator,
    // contains and indexOf all walk the "first"/"next" fns.
    List seq = (List)ASeqProxyExample.seq("a", "b", "c");
    List same = Arrays.asList("a", "b", "c");
    assertEquals("(\"a\" \"b\" \"c\")", RT.printString(seq));
    assertEquals(3, seq.size());
    assertEquals("c", seq.get(2));
    Iterator items = seq.iterator();
    assertEquals("a", items.next());
    assertTrue(seq.contains("b"));
    assertFalse(seq.contains("d"));
    assertEquals(1, seq.indexOf("b"));
    // Equality is checked both ways round, so the proxy and an ArrayList-style list agree with
    // each other.
    assertTrue(seq.equals(same) && same.equals(seq));
    assertEquals(same.hashCode(), seq.hashCode());
    // cons puts "z" in front, and the result compares equal to a plain List of four items.
    assertEquals(Arrays.asList("z", "a", "b", "c"), ((ISeq)seq).cons("z"));
  }
  
  @Test
  public void mappedFnsReplaceASeqsAndUpdatesMerge()
  {
    ASeq$ff19274a seq = (ASeq$ff19274a)ASeqProxyExample.seq("a", "b");
    // Adds "count" and "toString" fns on top of the init mapping.
    seq.__updateClojureFnMappings(RT.map("count", CONSTANTLY.invoke(42), "toString", CONSTANTLY.invoke("lazy")));
    assertEquals(42, seq.count());
    assertEquals("lazy", seq.toString());
    // "first" still comes from the init mapping, so an update merges keys instead of replacing the
    // map.
    assertEquals("a", seq.first());
    seq.__updateClojureFnMappings(RT.map("count", CONSTANTLY.invoke(7)));
    assertEquals(7, seq.count());
    assertEquals("lazy", seq.toString());
    // Four keys, first, next, count and toString: the second update replaced the "count" value
    // without adding a key.
    assertEquals(4, seq.__getClojureFnMappings().count());
  }
  
  /**
   * Passes only if the call throws UnsupportedOperationException whose message equals the expected
   * one, null included.
   */
  private static void assertUnsupported(String message, Runnable call)
  {
    try
    {
      call.run();
      fail("no UnsupportedOperationException");
    }
    catch (UnsupportedOperationException e)
    {
      assertEquals(message, e.getMessage());
    }
  }
  
  @Test
  public void unmappedAbstractMethodsMutatorsAndSerializationRefuse() throws Exception
  {
    ASeq$ff19274a bare = new ASeq$ff19274a();
    // With an empty map, the abstract methods have no fn, and the thrown message is the method's
    // name.
    bare.__initClojureFnMappings(PersistentArrayMap.EMPTY);
    assertUnsupported("first", bare::first);
    assertUnsupported("next", bare::next);
    assertUnsupported("withMeta", () -> bare.withMeta(null));
    List seq = (List)ASeqProxyExample.seq("a");
    for (Runnable mutator : new Runnable[] {() -> seq.add("b"), () -> seq.remove("a"), () -> seq.set(0, "b"), seq::clear})
    {
      assertUnsupported(null, mutator);
    }
    // After every mutator has thrown, the list still holds just "a".
    assertEquals(Arrays.asList("a"), seq);
    try
    {
      new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(seq);
      fail("serialized");
    }
    catch (NotSerializableException e)
    {
      // The exception message is the proxy's full class name.
      assertEquals("lazymap.core.proxy$clojure.lang.ASeq$ff19274a", e.getMessage());
    }
  }
}
