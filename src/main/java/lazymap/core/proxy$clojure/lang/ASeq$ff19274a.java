/*
 * Lets a map of Clojure functions, keyed by method name, replace the methods of a Clojure sequence
 * base class at run time. Each overridden method looks up its own name in that map. If it finds a
 * function, it calls it with this object first and then the method's arguments, and converts the
 * result to the method's return type. If not, it runs the inherited method. The three methods
 * first, next and withMeta have no inherited body to fall back on, so they throw. Java
 * serialization is refused in both directions.
 */
package lazymap.core.proxy$clojure.lang;

import clojure.lang.IFn;
import clojure.lang.IPersistentCollection;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.ISeq;
import clojure.lang.Obj;
import clojure.lang.RT;

import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

public class ASeq$ff19274a
  extends clojure.lang.ASeq
  implements IProxy
{
  /**
   * The method-name-to-function table that every override reads. Because it is volatile, a table
   * installed by one thread is seen by later lookups on other threads. While it is still null,
   * RT.get returns null for every name, so every method with an inherited body runs that body.
   */
  private volatile IPersistentMap fnMappings;
  
  public ASeq$ff19274a() {}
  
  /**
   * The map passed here goes to the superclass constructor, which holds the sequence's metadata.
   * It does not fill the function table; __initClojureFnMappings does that.
   */
  public ASeq$ff19274a(IPersistentMap map)
  {
    super(map);
  }
  
  /**
   * Always throws NotSerializableException. rethrow lets that checked exception leave a method
   * that declares nothing. readObject below does the same for reading.
   */
  private void writeObject(ObjectOutputStream stream)
  {
    try
    {
      throw new NotSerializableException("lazymap.core.proxy$clojure.lang.ASeq$ff19274a");
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  private void readObject(ObjectInputStream stream)
  {
    try
    {
      throw new NotSerializableException("lazymap.core.proxy$clojure.lang.ASeq$ff19274a");
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  /**
   * Replaces the whole table. It must be called before __updateClojureFnMappings, which reads the
   * current table and would fail on null.
   */
  public void __initClojureFnMappings(IPersistentMap map)
  {
    this.fnMappings = map;
  }
  
  /**
   * Conjoins the given map's entries onto the current table, so a name present in both ends up
   * bound to the new function. Names absent from the argument keep their old functions.
   */
  public void __updateClojureFnMappings(IPersistentMap map)
  {
    this.fnMappings = (IPersistentMap)this.fnMappings.cons(map);
  }
  
  public IPersistentMap __getClojureFnMappings()
  {
    return this.fnMappings;
  }
  
  public IPersistentCollection empty()
  {
    // The lookup and fallback pattern used by every override. For example, with no "empty" entry,
    // fn is null and super.empty() runs. With one, its result is cast to IPersistentCollection, so
    // a function returning another type fails with ClassCastException at this line.
    Object fn = RT.get(this.fnMappings, "empty");
    return fn != null ? (IPersistentCollection)((IFn)fn).invoke(this) : super.empty();
  }
  
  public Iterator iterator()
  {
    Object fn = RT.get(this.fnMappings, "iterator");
    return fn != null ? (Iterator)((IFn)fn).invoke(this) : super.iterator();
  }
  
  /**
   * remove(int) and remove(Object) share the key "remove". One mapped function therefore receives
   * either a boxed Integer index or an element, and its result serves both as the removed Object
   * here and as the Boolean below.
   */
  public Object remove(int index)
  {
    Object fn = RT.get(this.fnMappings, "remove");
    return fn != null ? ((IFn)fn).invoke(this, Integer.valueOf(index)) : super.remove(index);
  }
  
  public boolean removeIf(Predicate predicate)
  {
    Object fn = RT.get(this.fnMappings, "removeIf");
    // The function's result is cast to Boolean and unboxed. A null result throws
    // NullPointerException, and a non-Boolean throws ClassCastException.
    return fn != null ? ((Boolean)((IFn)fn).invoke(this, predicate)).booleanValue() : super.removeIf(predicate);
  }
  
  public int count()
  {
    Object fn = RT.get(this.fnMappings, "count");
    // Any Number result is accepted and truncated by intValue. For example, a function returning
    // the Long 3 gives count 3.
    return fn != null ? ((Number)((IFn)fn).invoke(this)).intValue() : super.count();
  }
  
  public int hasheq()
  {
    Object fn = RT.get(this.fnMappings, "hasheq");
    return fn != null ? ((Number)((IFn)fn).invoke(this)).intValue() : super.hasheq();
  }
  
  public void replaceAll(UnaryOperator operator)
  {
    Object fn = RT.get(this.fnMappings, "replaceAll");
    if (fn != null) {
      ((IFn)fn).invoke(this, operator);
    } else {
      super.replaceAll(operator);
    }
  }
  
  public boolean add(Object o)
  {
    Object fn = RT.get(this.fnMappings, "add");
    return fn != null ? ((Boolean)((IFn)fn).invoke(this, o)).booleanValue() : super.add(o);
  }
  
  public ListIterator listIterator()
  {
    Object fn = RT.get(this.fnMappings, "listIterator");
    return fn != null ? (ListIterator)((IFn)fn).invoke(this) : super.listIterator();
  }
  
  public Object get(int index)
  {
    Object fn = RT.get(this.fnMappings, "get");
    return fn != null ? ((IFn)fn).invoke(this, Integer.valueOf(index)) : super.get(index);
  }
  
  public Object[] toArray()
  {
    Object fn = RT.get(this.fnMappings, "toArray");
    return fn != null ? (Object[])((IFn)fn).invoke(this) : super.toArray();
  }
  
  /**
   * Shares the key "addAll" with the one-argument overload. A single mapped function must handle
   * both the call (this, index, collection) and the call (this, collection).
   */
  public boolean addAll(int index, Collection collection)
  {
    Object fn = RT.get(this.fnMappings, "addAll");
    return fn != null ? ((Boolean)((IFn)fn).invoke(this, Integer.valueOf(index), collection)).booleanValue() : super.addAll(index, collection);
  }
  
  public Object clone()
  {
    try
    {
      Object fn = RT.get(this.fnMappings, "clone");
      // super.clone declares CloneNotSupportedException. The catch passes that exception, or any
      // error thrown by a mapped function, on unchanged through rethrow.
      return fn != null ? ((IFn)fn).invoke(this) : super.clone();
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  public void forEach(Consumer consumer)
  {
    Object fn = RT.get(this.fnMappings, "forEach");
    if (fn != null) {
      ((IFn)fn).invoke(this, consumer);
    } else {
      super.forEach(consumer);
    }
  }
  
  public boolean removeAll(Collection collection)
  {
    Object fn = RT.get(this.fnMappings, "removeAll");
    return fn != null ? ((Boolean)((IFn)fn).invoke(this, collection)).booleanValue() : super.removeAll(collection);
  }
  
  /**
   * Shares the key "add" with add(Object). Here the function gets (this, index, element) and its
   * return value is ignored.
   */
  public void add(int index, Object o)
  {
    Object fn = RT.get(this.fnMappings, "add");
    if (fn != null) {
      ((IFn)fn).invoke(this, Integer.valueOf(index), o);
    } else {
      super.add(index, o);
    }
  }
  
  public ISeq more()
  {
    Object fn = RT.get(this.fnMappings, "more");
    return fn != null ? (ISeq)((IFn)fn).invoke(this) : super.more();
  }
  
  /**
   * Shares the key "toArray" with the no-argument overload. The mapped function must accept an
   * optional array argument.
   */
  public Object[] toArray(Object[] array)
  {
    Object fn = RT.get(this.fnMappings, "toArray");
    return fn != null ? (Object[])((IFn)fn).invoke(this, array) : super.toArray(array);
  }
  
  public Spliterator spliterator()
  {
    Object fn = RT.get(this.fnMappings, "spliterator");
    return fn != null ? (Spliterator)((IFn)fn).invoke(this) : super.spliterator();
  }
  
  public void clear()
  {
    Object fn = RT.get(this.fnMappings, "clear");
    if (fn != null) {
      ((IFn)fn).invoke(this);
    } else {
      super.clear();
    }
  }
  
  public boolean addAll(Collection collection)
  {
    Object fn = RT.get(this.fnMappings, "addAll");
    return fn != null ? ((Boolean)((IFn)fn).invoke(this, collection)).booleanValue() : super.addAll(collection);
  }
  
  public Stream parallelStream()
  {
    Object fn = RT.get(this.fnMappings, "parallelStream");
    return fn != null ? (Stream)((IFn)fn).invoke(this) : super.parallelStream();
  }
  
  public int lastIndexOf(Object o)
  {
    Object fn = RT.get(this.fnMappings, "lastIndexOf");
    return fn != null ? ((Number)((IFn)fn).invoke(this, o)).intValue() : super.lastIndexOf(o);
  }
  
  public ListIterator listIterator(int index)
  {
    Object fn = RT.get(this.fnMappings, "listIterator");
    // Shares the key "listIterator" with the no-argument overload. The index is passed boxed as an
    // Integer.
    return fn != null ? (ListIterator)((IFn)fn).invoke(this, Integer.valueOf(index)) : super.listIterator(index);
  }
  
  public int size()
  {
    Object fn = RT.get(this.fnMappings, "size");
    return fn != null ? ((Number)((IFn)fn).invoke(this)).intValue() : super.size();
  }
  
  public void sort(Comparator comparator)
  {
    Object fn = RT.get(this.fnMappings, "sort");
    if (fn != null) {
      ((IFn)fn).invoke(this, comparator);
    } else {
      super.sort(comparator);
    }
  }
  
  public boolean containsAll(Collection collection)
  {
    Object fn = RT.get(this.fnMappings, "containsAll");
    return fn != null ? ((Boolean)((IFn)fn).invoke(this, collection)).booleanValue() : super.containsAll(collection);
  }
  
  public List subList(int fromIndex, int toIndex)
  {
    Object fn = RT.get(this.fnMappings, "subList");
    return fn != null ? (List)((IFn)fn).invoke(this, Integer.valueOf(fromIndex), Integer.valueOf(toIndex)) : super.subList(fromIndex, toIndex);
  }
  
  public int hashCode()
  {
    Object fn = RT.get(this.fnMappings, "hashCode");
    // hashCode and equals can be replaced through the table like any other method. If they are,
    // hash-based collections holding this object depend on the mapped functions staying consistent
    // with each other.
    return fn != null ? ((Number)((IFn)fn).invoke(this)).intValue() : super.hashCode();
  }
  
  public int indexOf(Object o)
  {
    Object fn = RT.get(this.fnMappings, "indexOf");
    return fn != null ? ((Number)((IFn)fn).invoke(this, o)).intValue() : super.indexOf(o);
  }
  
  public boolean isEmpty()
  {
    Object fn = RT.get(this.fnMappings, "isEmpty");
    return fn != null ? ((Boolean)((IFn)fn).invoke(this)).booleanValue() : super.isEmpty();
  }
  
  public boolean equiv(Object o)
  {
    Object fn = RT.get(this.fnMappings, "equiv");
    return fn != null ? ((Boolean)((IFn)fn).invoke(this, o)).booleanValue() : super.equiv(o);
  }
  
  public String toString()
  {
    Object fn = RT.get(this.fnMappings, "toString");
    return fn != null ? (String)((IFn)fn).invoke(this) : super.toString();
  }
  
  public boolean retainAll(Collection collection)
  {
    Object fn = RT.get(this.fnMappings, "retainAll");
    return fn != null ? ((Boolean)((IFn)fn).invoke(this, collection)).booleanValue() : super.retainAll(collection);
  }
  
  public Object set(int index, Object o)
  {
    Object fn = RT.get(this.fnMappings, "set");
    return fn != null ? ((IFn)fn).invoke(this, Integer.valueOf(index), o) : super.set(index, o);
  }
  
  public boolean contains(Object o)
  {
    Object fn = RT.get(this.fnMappings, "contains");
    return fn != null ? ((Boolean)((IFn)fn).invoke(this, o)).booleanValue() : super.contains(o);
  }
  
  public ISeq cons(Object o)
  {
    Object fn = RT.get(this.fnMappings, "cons");
    return fn != null ? (ISeq)((IFn)fn).invoke(this, o) : super.cons(o);
  }
  
  public Stream stream()
  {
    Object fn = RT.get(this.fnMappings, "stream");
    return fn != null ? (Stream)((IFn)fn).invoke(this) : super.stream();
  }
  
  public boolean equals(Object o)
  {
    Object fn = RT.get(this.fnMappings, "equals");
    return fn != null ? ((Boolean)((IFn)fn).invoke(this, o)).booleanValue() : super.equals(o);
  }
  
  public boolean remove(Object o)
  {
    Object fn = RT.get(this.fnMappings, "remove");
    return fn != null ? ((Boolean)((IFn)fn).invoke(this, o)).booleanValue() : super.remove(o);
  }
  
  /**
   * With no "first" entry there is nothing to fall back on, so the call fails with
   * UnsupportedOperationException naming the method. The same holds for next and withMeta.
   */
  public Object first()
  {
    Object fn = RT.get(this.fnMappings, "first");
    if (fn != null) {
      return ((IFn)fn).invoke(this);
    }
    throw new UnsupportedOperationException("first");
  }
  
  public ISeq next()
  {
    Object fn = RT.get(this.fnMappings, "next");
    if (fn != null) {
      return (ISeq)((IFn)fn).invoke(this);
    }
    throw new UnsupportedOperationException("next");
  }
  
  /**
   * The mapped function must return an Obj, because the result is cast to Obj.
   */
  public Obj withMeta(IPersistentMap map)
  {
    Object fn = RT.get(this.fnMappings, "withMeta");
    if (fn != null) {
      return (Obj)((IFn)fn).invoke(this, map);
    }
    throw new UnsupportedOperationException("withMeta");
  }
  
  // Rethrows any throwable, checked or not, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The cast is unchecked, so the original throwable propagates as it is. The RuntimeException
    // return type lets callers write "throw rethrow(...)", which shows the compiler that the path
    // ends there.
    throw (T) thrown;
  }
}
