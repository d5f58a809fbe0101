/*
 * Compiles two versions of a model into a ModelPair and runs UdtChangeDetector and
 * UdtModificationDiffer on the pair. It then checks the edit type and change category reported for
 * each field, method or type. It also runs the diff command on directories of the example and
 * checks its exit codes and printed changes.
 */
package io.alfa.obfuscated

import java.io.{ ByteArrayOutputStream, PrintStream }

import alfa.rt.model.diff.{ ChangeCategoryType, EditType, IUdtModification, UdtEntryModification }
import alfa.rt.model.diff.ChangeCategoryType._
import alfa.rt.model.diff.EditType._
import org.junit.Assert._
import org.junit.Test

class DiffTest {
  private val logger = new ConsoleLogger(false, false, new PrintStream(new ByteArrayOutputStream))

  private def model(text: String): CompilationResult = new AlfaCompiler(logger).compile(Examples.model(text))

  /** Each entry's name with its edit and category. */
  private def changes(previous: String, current: String): Map[String, (EditType, ChangeCategoryType)] = {
    val pair = ModelPair(model(previous), model(current))
    (UdtChangeDetector.MODULE$.computeChanges(pair) ++ UdtModificationDiffer.MODULE$.diffModel(pair)).map {
      // The entry case is tried before the general IUdtModification case.
      case m: UdtEntryModification => m.getEntryName -> (m.getEditType -> m.getChangeCategory)
      case m: IUdtModification     => m.getTargetUdt.getUdtName -> (m.getEditType -> m.getChangeCategory)
    }.toMap
  }

  /**
   * The first argument is the earlier model's directory and the second the later one's.
   */
  private def runMain(args: String*): (Int, String) = Examples.run("diff" +: args: _*)

  @Test def diffListsTheChangesBetweenTheExampleVersions(): Unit = {
    val (code, out) = runMain("examples/shop-v1", Examples.shop.toString)
    assertEquals(0, code)
    // Eleven printed lines start with the diff classes' package, one per change found.
    assertEquals(11, out.linesIterator.count(_.startsWith("alfa.rt.model.diff.")))
    assertTrue(out.contains("EditType=Removed, ChangeCategory=BreakingDataStructureChange, BeforeSnippet=record com.acme.shop.Coupon"))
    // Two identical directories give exit code 0 and no output.
    assertEquals((0, ""), runMain(Examples.shop.toString, Examples.shop.toString))
    // Replacing "{" with "(" makes the later model fail to compile, which gives exit code 1.
    assertEquals(1, runMain(Examples.shop.toString, Examples.shopWith("key CustomerKey {", "key CustomerKey (").toString)._1)
    // With only one directory, the exit code is 2.
    assertEquals(2, runMain(Examples.shop.toString)._1)
  }

  /**
   * Trace: B is a non-optional field added to a record, so Breaking. C is optional (string?), so
   * Upsert. Y is added to a union, so Upsert. N only widens its bound from 5 to 9, so Upsert. M
   * changes from int to long, so Breaking. D and the whole record Gone are removed, so Breaking.
   */
  @Test def fieldChangesAreBreakingUnlessOptionalInAUnionOrOnlyInBounds(): Unit =
    assertEquals(Map("B" -> (Added, BreakingDataStructureChange), "C" -> (Added, DataStructureUpsert),
      "Y" -> (Added, DataStructureUpsert), "N" -> (Updated, DataStructureUpsert), "M" -> (Updated, BreakingDataStructureChange),
      "D" -> (Removed, BreakingDataStructureChange), "t.Gone" -> (Removed, BreakingDataStructureChange)),
      changes("record R { A : int  D : int }  union U { X : int }  record S { N : string(1 .. 5)  M : int }  record Gone { }",
        "record R { A : int  B : string  C : string? }  union U { X : int  Y : string }  record S { N : string(1 .. 9)  M : long }"))

  /**
   * f keeps its own signature, yet it counts as an updated, breaking API change because its
   * argument type R changed field A from int to long. g changes a parameter type, h is removed and
   * k is added. Every change to a service, including an addition and the removal of Old, must
   * count as BreakingApiChange.
   */
  @Test def aMethodWhoseArgumentTypeChangedBreaksTheApi(): Unit = {
    val previous = "record R { A : int }  service Svc { f(r : R) : void  g(n : int) : int  h() : void }  service Old { }"
    val current  = "record R { A : long }  service Svc { f(r : R) : void  g(n : long) : int  k() : void }"
    assertEquals(Map("A" -> (Updated, BreakingDataStructureChange), "f" -> (Updated, BreakingApiChange),
      "g" -> (Updated, BreakingApiChange), "h" -> (Removed, BreakingApiChange), "k" -> (Added, BreakingApiChange),
      "t.Old" -> (Removed, BreakingApiChange)), changes(previous, current))
  }
}
