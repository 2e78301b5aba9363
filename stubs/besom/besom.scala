/** A stand-in for the resource engine and its command provider, which runs a command at once. */
package besom:
  /** The options of a resource; this stand-in reads none. */
  final case class CustomResourceOptions()

package besom.util:
  /** A string that is not empty. */
  opaque type NonEmptyString <: String = String

  /** Turns a plain string into a name. */
  object NonEmptyString:
    /** Refuses an empty string. */
    given Conversion[String, NonEmptyString] = s =>
      require(s.nonEmpty, "a resource name must not be empty")
      s

package besom.internal:
  import besom.types.Output
  import scala.compiletime.constValueTuple
  import scala.deriving.Mirror

  /** A resource that a provider makes. */
  trait CustomResource

  /** Builds a resource from the provider's answer, by field name. */
  trait ResourceDecoder[A]:
    /** The resource; a field the answer lacks is None. */
    def decode(answer: Map[String, Any]): A

  object ResourceDecoder:
    /** Reads each field of the case class by its name. */
    inline def derived[A](using m: Mirror.ProductOf[A]): ResourceDecoder[A] =
      val names = constValueTuple[m.MirroredElemLabels].productIterator.map(_.toString).toList
      answer => m.fromProduct(Tuple.fromArray(names.map(n => Output(answer.getOrElse(n, None))).toArray))

package besom.types:
  import besom.CustomResourceOptions
  import besom.internal.ResourceDecoder
  import besom.util.NonEmptyString
  import java.io.{ByteArrayInputStream, File}
  import java.nio.file.{FileSystems, Files, Paths}
  import java.util.UUID
  import scala.jdk.CollectionConverters.*
  import scala.sys.process.{Process, ProcessLogger}

  /** The urn of a resource. */
  type URN = String

  /** The id of a resource. */
  type ResourceId = String

  /** Any value. */
  type PulumiAny = Any

  /** A file, by its path. */
  final case class Asset(path: String)

  /** Files, by their paths. */
  final case class Archive(paths: List[String])

  /** A resolved value. */
  final class Output[A](val get: A):
    /** The value turned by f. */
    def map[B](f: A => B): Output[B] = Output(f(get))

    /** The output that f makes of the value. */
    def flatMap[B](f: A => Output[B]): Output[B] = f(get)

  /** The engine, with a provider for "command:local:Command" alone. */
  class Context:
    /** Runs the create command of args, if any, and decodes the answer into R. */
    def registerResource[R, A <: Product](
      typ: String,
      name: NonEmptyString,
      args: A,
      opts: CustomResourceOptions
    )(using decoder: ResourceDecoder[R]): Output[R] =
      require(typ == "command:local:Command", s"no provider for the type $typ")
      val in = args.productElementNames.zip(args.productIterator).toMap
      def input[T](key: String) = in(key).asInstanceOf[Option[T]]
      val dir = input[String]("dir")
      val out, err = StringBuilder()
      for create <- input[String]("create") do
        val shell = input[List[String]]("interpreter").getOrElse(List("/bin/sh", "-c"))
        val env = input[Map[String, String]]("environment").toSeq.flatten
        val process = Process(shell :+ create, dir.map(File(_)), env*)
        val code = input[String]("stdin").fold(process)(s => process #< ByteArrayInputStream(s.getBytes))
          ! ProcessLogger(out.append(_).append('\n'), err.append(_).append('\n'))
        if code != 0 then throw RuntimeException(s"$name failed with exit code $code: $err")
      val base = Paths.get(dir.getOrElse("."))
      def matching(key: String) = input[List[String]](key).map(globs =>
        val matchers = globs.map(g => FileSystems.getDefault.getPathMatcher("glob:" + g))
        val files = Files.walk(base).iterator.asScala.filter(Files.isRegularFile(_)).map(base.relativize)
        files.filter(f => matchers.exists(_.matches(f))).map(_.toString).toList.sorted)
      Output(decoder.decode(in ++ Map(
        "urn" -> s"urn:$typ::$name",
        "id" -> UUID.randomUUID.toString,
        "stdout" -> out.toString.stripSuffix("\n"),
        "stderr" -> err.toString.stripSuffix("\n"),
        "assets" -> matching("assetPaths").map(_.map(p => p -> Asset(p)).toMap),
        "archive" -> matching("archivePaths").map(Archive(_))
      )))
    end registerResource
  end Context
