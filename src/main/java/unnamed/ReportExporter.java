package unnamed;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

import org.jogamp.vecmath.Tuple3f;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import Geometry2.Matrix;
import Geometry2.Matrix4;
import Geometry2.Transform;

/**
 * Gère le formatage et l'écriture des rapports.
 */
public class ReportExporter {

	// =========================================================================
	// CONSTANTES
	// =========================================================================

	private static final String[] lookupStrings = unpackStrings();

	private static final Locale formatLocale = Locale.FRENCH;

	private static final int DECIMAL_PLACES = 5;

	public static final Messages MSG_C = new Messages(lookupStrings[88]);
	public static final Messages MSG_D = new Messages(lookupStrings[91]);
	public static final Messages MSG_E = new Messages(lookupStrings[79]);
	public static final Messages MSG_F = new Messages(lookupStrings[0]);
	public static final Messages MSG_G = new Messages(lookupStrings[26]);

	public static final Messages MSG_H = new Messages(lookupStrings[46]);
	public static final Messages MSG_I = new Messages(lookupStrings[11]);
	public static final Messages MSG_J = new Messages(lookupStrings[1]);
	public static final Messages MSG_K = new Messages(lookupStrings[117]);
	public static final Messages MSG_L = new Messages(lookupStrings[109]);
	public static final Messages MSG_M = new Messages(lookupStrings[73]);
	public static final Messages MSG_N = new Messages(lookupStrings[29]);
	public static final Messages MSG_O = new Messages(lookupStrings[75]);
	public static final Messages MSG_P = new Messages(lookupStrings[64]);
	public static final Messages MSG_Q = new Messages(lookupStrings[51]);
	public static final Messages MSG_R = new Messages(lookupStrings[108]);
	public static final Messages MSG_S = new Messages(lookupStrings[87]);

	public static final String TEXT_T = lookupStrings[7];

	public static final String TEXT_U = lookupStrings[20];
	public static final String TEXT_V = lookupStrings[47];
	public static final String TEXT_W = lookupStrings[86];

	public static final String TEXT_X = lookupStrings[100];

	public static final String EMPTY_Y = "";
	public static final String EMPTY_Z = "";
	public static final String EMPTY_A = "";

	public static final String NEWLINE = "\n";

	public static final String TEXT_C = lookupStrings[18];

	/**
	 * Séparateur de ligne, dépendant du système d'exploitation.
	 */
	public static final String LINE_SEPARATOR = System.lineSeparator();

	/** Tabulation pour le formatage. */
	public static final String TAB = "\t";

	public static final String TEXT_F = lookupStrings[39];

	public static final FileHandle HANDLE_G = new FileHandle(lookupStrings[8]);
	public static final FileHandle HANDLE_H = new FileHandle(lookupStrings[82]);
	public static final FileHandle HANDLE_I = new FileHandle(lookupStrings[6]);
	public static final FileHandle HANDLE_J = new FileHandle(lookupStrings[30]);
	public static final FileHandle HANDLE_K = new FileHandle(lookupStrings[115]);
	public static final FileHandle HANDLE_L = new FileHandle(lookupStrings[96]);
	public static final FileHandle HANDLE_M = new FileHandle(lookupStrings[41]);
	public static final FileHandle HANDLE_N = new FileHandle(lookupStrings[92]);
	public static final FileHandle HANDLE_O = new FileHandle(lookupStrings[37]);
	public static final FileHandle HANDLE_P = new FileHandle(lookupStrings[55]);
	public static final FileHandle HANDLE_Q = new FileHandle(lookupStrings[118]);
	public static final FileHandle HANDLE_R = new FileHandle(lookupStrings[102]);
	public static final FileHandle HANDLE_S = new FileHandle(lookupStrings[113]);
	public static final FileHandle HANDLE_T = new FileHandle(lookupStrings[104]);
	public static final FileHandle HANDLE_U = new FileHandle(lookupStrings[69]);
	public static final FileHandle HANDLE_V = new FileHandle(lookupStrings[48]);
	public static final FileHandle HANDLE_W = new FileHandle(lookupStrings[93]);
	public static final FileHandle HANDLE_X = new FileHandle(lookupStrings[78]);
	public static final FileHandle HANDLE_Y = new FileHandle(lookupStrings[44]);
	public static final FileHandle HANDLE_Z = new FileHandle(lookupStrings[89]);
	public static final FileHandle HANDLE_AA = new FileHandle(lookupStrings[97]);

	public static final FileHandle HANDLE_AB = new FileHandle(lookupStrings[22]);
	public static final FileHandle HANDLE_AC = new FileHandle(lookupStrings[24]);
	public static final FileHandle HANDLE_AD = new FileHandle(lookupStrings[17]);
	public static final FileHandle HANDLE_AE = new FileHandle(lookupStrings[35]);
	public static final FileHandle HANDLE_AF = new FileHandle(lookupStrings[12]);

	/**
	 * Types par défaut.
	 */
	public static final CacheState[] defaultTypes = { CacheState.DEFAULT };

	private ReportExporter() {
		// Classe utilitaire
	}

	// =========================================================================
	// TABLE DES CHAÎNES
	// =========================================================================

	/**
	 * Déchiffre la table des chaînes constantes.
	 */
	private static String[] unpackStrings() {
		String[] strings = new String[120];
		int count = unpack("", 23, 118, strings, 0);
		unpack("", 3, 104, strings, count);
		return strings;
	}

	/**
	 * Découpe un bloc en morceaux préfixés par leur longueur et les déchiffre.
	 *
	 * @return le nombre de chaînes remplies dans la table
	 */
	private static int unpack(String packed, int firstLength, int key, String[] strings, int count) {
		int length = firstLength;
		int pos = 0;
		while (true) {
			if (packed.isEmpty()) { Arrays.fill(strings, count, strings.length, ""); return strings.length; }
			strings[count++] = decode(packed.substring(pos, pos + length), key);
			pos += length;
			if (pos >= packed.length()) {
				return count;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	/**
	 * Déchiffre un morceau par XOR avec la clé et un masque cyclique.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 1;
					break;
				case 1:
					mask = 103;
					break;
				case 2:
					mask = 62;
					break;
				case 3:
					mask = 50;
					break;
				case 4:
					mask = 111;
					break;
				case 5:
					mask = 39;
					break;
				default:
					mask = 47;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	// =========================================================================
	// XML
	// =========================================================================

	/**
	 * Construit le document XML de la sélection et prépare le transformateur.
	 *
	 * @param outputFile le fichier de sortie
	 * @param selection  la sélection à exporter
	 * @param m          la matrice de transformation
	 * @return true si la construction a réussi
	 */
	public static boolean writeXml(File outputFile, Selection selection, Transform m) {
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.newDocument();

			Element rootElement = doc.createElement(lookupStrings[31]);
			doc.appendChild(rootElement);

			if (selection instanceof ListItem) {
				((ListItem) selection).forEachSubList((ListItem item) -> {
					Element elem = doc.createElement(item.getName());
					rootElement.appendChild(elem);
				});
			}

			List<Flags> selectedChildren = ListItem.childrenOf(selection);
			for (Flags child : selectedChildren) {
				Element elem = doc.createElement(child.getTypeName());
				rootElement.appendChild(elem);
			}

			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(lookupStrings[105], lookupStrings[62]);
			transformer.setOutputProperty(lookupStrings[77], "");

			return true;

		} catch (ParserConfigurationException xErr) {
			Log.LOGGER.debug(Log.describe(xErr));
		} catch (TransformerException tErr) {
			Log.LOGGER.debug(Log.describe(tErr));
		} catch (DOMException dErr) { // a name that is no XML name
			Log.LOGGER.debug(Log.describe(dErr));
		}

		return false;
	}

	// =========================================================================
	// UTILITAIRES I/O
	// =========================================================================

	/**
	 * Retourne le Charset utilisé pour les I/O de fichiers.
	 */
	private static Charset getCharset() {
		return Charset.forName(lookupStrings[112]);
	}

	/**
	 * Crée un BufferedWriter pour un chemin de fichier.
	 *
	 * @param spec le chemin du fichier
	 * @return le BufferedWriter ouvert
	 * @throws IOException si l'ouverture échoue
	 */
	public static BufferedWriter newWriter(Path spec) throws IOException {
		File file = resolveFile(spec);
		return new BufferedWriter(new FileWriter(file, getCharset()));
	}

	/**
	 * Résout un chemin en File.
	 */
	private static File resolveFile(Path spec) {
		Path path = HANDLE_H.applyTo(spec, true);
		return path.toFile();
	}

	/**
	 * Crée un BufferedReader pour un chemin de fichier.
	 *
	 * @param spec le chemin du fichier
	 * @return le BufferedReader ouvert
	 * @throws IOException si l'ouverture échoue
	 */
	public static BufferedReader newReader(Path spec) throws IOException {
		File file = resolveFile(spec);
		return new BufferedReader(new FileReader(file, getCharset()));
	}

	/**
	 * Lit toutes les lignes d'un fichier.
	 *
	 * @param spec le chemin du fichier
	 * @return la liste des lignes
	 * @throws IOException si la lecture échoue
	 */
	public static List<String> readAllLines(Path spec) throws IOException {
		return Files.readAllLines(spec, getCharset());
	}

	// =========================================================================
	// FORMATAGE DES VALEURS (FIELD FORMATTING)
	// =========================================================================

	/**
	 * Formate une valeur en String et l'ajoute à la map de formatage.
	 *
	 * @param key       l'action associée
	 * @param val       la valeur à formater (peut être null)
	 * @param formatted la map de formatage
	 */
	public static void putFormatted(Action2 key, Object val, Map<Action2, String> formatted) {
		String stringValue = formatValue(val, formatLocale, DECIMAL_PLACES);
		formatted.put(key, stringValue);
	}

	/**
	 * Formate une valeur quelconque en String.
	 *
	 * @param val    la valeur à formater
	 * @param l      la locale à utiliser pour le formatage
	 * @param digits le nombre de décimales
	 * @return la chaîne formatée, ou null si val est null
	 */
	public static String formatValue(Object val, Locale l, int digits) {
		if (val == null) return null;

		if (val instanceof Measure) {
			return CollectionUtils.normalize(formatQuantity((Measure<?>) val, l, digits));
		}
		if (val instanceof Color) {
			return CollectionUtils.normalize(TextFormats.toText((Color) val));
		}
		if (val instanceof Number) {
			if (!TextFormats.isIntegral((Number) val))
				return CollectionUtils.normalize(ValueKind.format((Number) val, digits, 1, l));
			return CollectionUtils.normalize(val.toString());
		}
		if (val instanceof Label) {
			return CollectionUtils.normalize(val.toString());
		}
		if (val instanceof String) {
			return (String) val;
		}
		if (val instanceof Boolean || val instanceof Path || val.getClass().isEnum()) {
			return val.toString();
		}

		Log.LOGGER.error(lookupStrings[3], val);

		return CollectionUtils.normalize(val.toString());
	}

	/**
	 * Formate une mesure en String dans l'unité appropriée à sa grandeur.
	 *
	 * @param m      la mesure à formater
	 * @param l      la locale
	 * @param digits le nombre de décimales
	 * @return la chaîne formatée
	 */
	private static String formatQuantity(Measure<?> m, Locale l, int digits) {
		Quantity quantity = m.quantity();

		switch (quantity) {
			case LENGTH:
				return m.to(LengthUnit.METRE).format(digits, l);
			case SURFACE:
				return m.to(AreaUnit.METRE2).format(digits, l);
			case VOLUME:
				return m.to(VolumeUnit.METRE3).format(digits, l);
			case ANGLE:
				return m.to(AngleUnit.RADIAN).format(digits, l);
			case TIME:
				return m.to(DurationUnit.SECONDS).format(digits, l);
			case NONE:
			default:
				return m.format(digits, l);
		}
	}

	// =========================================================================
	// REGROUPEMENT DES ENFANTS
	// =========================================================================

	/**
	 * Regroupe les enfants de la sélection sous forme de map clé → [enfants...].
	 * Les enfants ayant le même type sont regroupés ensemble.
	 *
	 * @param ls la sélection contenant les enfants à regrouper
	 * @return une map clé → liste d'enfants
	 */
	public static Map<String, List<Flags>> groupChildrenByKey(
			Selection ls) {
		return groupByKey(ListItem.childrenOf(ls));
	}

	/**
	 * Regroupe une liste d'enfants sous forme de map clé → [enfants...].
	 * Les enfants ayant le même type sont regroupés ensemble.
	 *
	 * @param ls la liste d'enfants à regrouper
	 * @return une map clé → liste d'enfants, ou map vide si null
	 */
	public static Map<String, List<Flags>> groupByKey(List<Flags> ls) {

		Map<String, List<Flags>> map = new HashMap<>();

		if (null != ls) {

			for (Flags child : ls) {

				String key = child.getTypeName();
				List<Flags> grp;

				if (null == map.get(key)) {

					grp = new ArrayList<>();
					map.put(key, grp);
				}
				grp = map.get(key);
				grp.add(child);
			}
		}

		return map;
	}

	// =========================================================================
	// EXPORTS PRINCIPAUX
	// =========================================================================

	/**
	 * Écrit un rapport dans un fichier texte avec la liste de couleurs donnée.
	 *
	 * @param newFile le fichier de sortie
	 * @param ls      la sélection à exporter
	 * @param gmas    la liste des couleurs à utiliser
	 * @param m       la matrice de transformation
	 * @return true si l'écriture a réussi
	 */
	public static boolean writeColoredReport(File newFile, Selection ls, ArrayList<Color> gmas, Transform m) {

		List<String> lines = new ArrayList<>();
		String buffer;

		AppHost gamma = AppHost.get();

		buffer = new StringBuilder(lookupStrings[58])
				.append(gamma.getAppName())
				.append(lookupStrings[2])
				.append(gamma.getAppVersion())
				.append("").toString();

		lines.add(buffer);

		lines.add("");

		buffer = new SimpleDateFormat(lookupStrings[9]).format(new Date());

		lines.add(buffer);
		lines.add(lookupStrings[85]);
		lines.add(lookupStrings[116]);
		lines.add(lookupStrings[28]);
		lines.add(lookupStrings[13]);
		lines.add(lookupStrings[33]);

		lines.add(new StringBuilder("").append(ls.getName()).toString());

		ls.appendReport(lines, 0, ls, gmas, m);

		lines.add(lookupStrings[54]);

		lines.add(lookupStrings[25]);
		lines.add("");
		buffer = String.join(NEWLINE, lines);

		try (BufferedWriter writer = new BufferedWriter(new FileWriter(newFile))) {

			writer.write(buffer);
		} catch (IOException ioErr) {
			Log.LOGGER.error(new StringBuilder(lookupStrings[4])
					.append(Log.describe(ioErr)).toString());

			return false;
		}

		return true;
	}

	/**
	 * Indique si le type correspond à MSZ ou VSZ.
	 *
	 * @param type le type à tester
	 * @return true si le type est MSZ ou VSZ
	 */
	public static boolean isMeasureType(CacheState type) {
		return ExportFormat.MSZ.equals(type) || ExportFormat.VSZ.equals(type);
	}

	/**
	 * Indique si le filtre correspond à MSZ ou VSZ.
	 *
	 * @param coordinate le filtre à tester
	 * @return true si le filtre correspond à MSZ ou VSZ
	 */
	public static boolean isMeasureCoordinate(FileFilter2 coordinate) {
		return ExportFormat.MSZ.matches(coordinate) || ExportFormat.VSZ.matches(coordinate);
	}

	// =========================================================================
	// RAPPORTS CONVENIENCE
	// =========================================================================

	/**
	 * Écrit un rapport dans un fichier texte avec une couleur par défaut (null).
	 *
	 * @param newFile le fichier de sortie
	 * @param ls      la sélection à exporter
	 * @param m       la matrice de transformation
	 * @return true si l'écriture a réussi
	 */
	public static boolean writeReportDefault(File newFile, Selection ls, Transform m) {

		ArrayList<Color> gmas = new ArrayList<Color>(64);
		gmas.add(null);

		return writeColoredReport(newFile, ls, gmas, m);
	}

	/**
	 * Écrit un rapport complet dans un fichier texte.
	 *
	 * @param outFile le fichier de sortie
	 * @param ls      la sélection à exporter
	 * @param m       la matrice de transformation
	 * @param option  option transmise à la sélection
	 */
	public static void writeReport(File outFile, Selection ls, Transform m, boolean option) {
		writeFullReport(outFile, ls, m, option, true);
	}

	/**
	 * Écrit un rapport complet dans un fichier texte, puis, si des éléments
	 * de la sélection ont assez de points, un second fichier avec leurs segments.
	 *
	 * @param outFile    le fichier de sortie
	 * @param ls         la sélection à exporter
	 * @param m          la matrice de transformation
	 * @param option     option transmise à la sélection
	 * @param isInternal option transmise à la sélection, qui choisit aussi les lignes ajoutées
	 * @return true si toutes les écritures ont réussi
	 */
	public static boolean writeFullReport(File outFile, Selection ls, Transform m,
												 boolean option, boolean isInternal) {

		List<String> sb = new ArrayList<>();
		SimpleDateFormat dateFormat = new SimpleDateFormat(lookupStrings[38]);
		String projectPath = AppPaths.defaultLabel();

		boolean result = false;

		AppPaths home = AppPaths.current();

		if (null != home) {

			projectPath = new StringBuilder(String.valueOf(home.getPrefix()))
					.append("")
					.append(home.getSuffix()).toString();
		}

		sb.add(lookupStrings[34]);
		sb.add(new StringBuilder(lookupStrings[70])
				.append(AppHost.get().getAppName()).toString());
		sb.add(lookupStrings[23]);
		sb.add(lookupStrings[101]);
		sb.add(new StringBuilder(
				lookupStrings[80])
				.append(dateFormat.format(new Date())).toString());
		sb.add(new StringBuilder(lookupStrings[14])
				.append(projectPath).toString());
		sb.add(lookupStrings[90]);

		if (!isInternal)
			sb.add(lookupStrings[67]);

		ls.appendFullReport(sb, 0, ls, m,
				lookupStrings[5], option, isInternal);

		if (isInternal) {

			sb.add(lookupStrings[71]);
		}

		String s = String.join(NEWLINE, sb);

		try (BufferedWriter writer = new BufferedWriter(
				new FileWriter(outFile))) {

			writer.write(s);

			result = true;

		} catch (IOException xErr) {

			Log.LOGGER.error(new StringBuilder(lookupStrings[74])
					.append(Log.describe(xErr)).toString());
		}

		boolean allWritten = true;

		ListItem cs = null;

		List<ColoredItem> chs = new ArrayList<>();

		if (ls instanceof ColoredItem) {

			cs = ((ColoredItem) ls).getParentList();

			chs.add((ColoredItem) ls);

		} else if (ls instanceof ListItem) {

			cs = (ListItem) ls;

			((ListItem) ls).forEachChild((Flags f) -> {

				if (f instanceof ColoredItem) {

					chs.add((ColoredItem) f);
				}
			});
		}

		if (!CollectionUtils.isEmpty(chs)
				&& null != cs) {

			String sep = "\t";
			String quote = "";

			boolean m_Success = false;

			List<String> segments = new ArrayList<>();

			segments.add(lookupStrings[27]);
			segments.add(new StringBuilder(lookupStrings[83])
					.append(AppHost.get().getAppName()).toString());
			segments.add(lookupStrings[53]);
			segments.add(lookupStrings[119]);
			segments.add(new StringBuilder(lookupStrings[94])
					.append(dateFormat.format(new Date())).toString());
			segments.add(new StringBuilder(lookupStrings[16])
					.append(projectPath).toString());
			segments.add(lookupStrings[72]);

			for (ColoredItem ch : chs) {

				if (!ch.isExportable()) {

					continue;
				}

				List<?> vs = ch.getPoints(false);

				if (CollectionUtils.isEmpty(vs) || vs.size() < 2) {

					continue;
				}

				m_Success = true;

				String el = ch.getParentList().getLocation().relativeTo(cs.getLocation());

				String name = ch.getName().replaceAll(" ", "");

				String gKey = new StringBuilder(lookupStrings[49])
						.append("").append(name).append(sep)
						.append(lookupStrings[99]).append(quote)
						.append(el).append(quote).toString();

				String ct = cleanText(ch.getDescription());

				if (!CollectionUtils.isBlank(ct)) {

					ct = ct.replace(quote, "");

					gKey = new StringBuilder(String.valueOf(gKey)).append(sep)
							.append(lookupStrings[52]).append(quote)
							.append(ct).append(quote).toString();
				}

				sb = segments;
				sb.add(gKey);

				// Un élément fermé relie aussi son dernier point au premier
				int tot = vs.size() + (ch.isClosed() ? 1 : 0);

				for (int i = 0; i < tot - 1; i++) {

					Matrix pt0 = new Matrix((Tuple3f) vs.get(i));
					Matrix pt1 = new Matrix((Tuple3f) vs.get((i + 1) % vs.size()));

					StringBuilder ids = new StringBuilder(lookupStrings[59]);

					ids.append(sep).append(lookupStrings[65])
							.append(formatPoint(pt0, ch.getFrame(), m, null))
							.append(sep).append(lookupStrings[43])
							.append(formatPoint(pt1, ch.getFrame(), m, null))
							.append(sep).append(lookupStrings[106]).append(quote)
							.append(formatScaled(2.0F * ch.getRadius(false), m)).append(quote);

					segments.add(ids.toString());
				}
			}

			if (m_Success) {

				String tmp = FileOps.removeExtension(outFile.getAbsolutePath());

				outFile = new File(new StringBuilder(String.valueOf(tmp))
						.append(lookupStrings[63]).toString());

				s = String.join(NEWLINE, segments);

				try (BufferedWriter writer = new BufferedWriter(
						new FileWriter(outFile))) {

					writer.write(s);

				} catch (IOException xErr) {

					Log.LOGGER.error(new StringBuilder(lookupStrings[95]).append(Log.describe(xErr)).toString());

					allWritten = false;
				}
			}
		}

		return result && allWritten;
	}

	/**
	 * Construit un label formaté à partir d'un texte, d'un index et d'une Selection.
	 *
	 * @param m    le label source (peut être null/vide)
	 * @param ii   l'index utilisé pour le nom par défaut
	 * @param it   le parent de l'élément (peut être null)
	 * @param pref true pour afficher le préfixe
	 * @return le label formaté, sans espaces
	 */
	public static String buildLabel(String m, int ii, Selection it, boolean pref) {
		String label = CollectionUtils.isBlank(m)
				? Flags.defaultName(ii)
				: m;

		m = new StringBuilder("")
				.append(CollectionUtils.trim(label)).toString();

		if (pref
				&& it instanceof ListItem) {

			m = new StringBuilder(String.valueOf(((ListItem) it).prefixFor(it, pref)))
					.append(m)
					.toString();
		}

		m = m.replaceAll(" ", "");

		return m;
	}

	/**
	 * Nettoie un texte en supprimant les sauts de ligne.
	 *
	 * @param str le texte à nettoyer (peut être null)
	 * @return le texte nettoyé, ou chaîne vide si null
	 */
	public static String cleanText(String str) {
		return str != null
				? CollectionUtils.trim(str.replace(NEWLINE, EMPTY_Y))
				: EMPTY_Z;
	}

	/**
	 * Formate une position en chaîne, coordonnées multipliées par 1000.
	 *
	 * @param from      le point de référence
	 * @param transform la transformation de l'élément
	 * @param m         la matrice de transformation
	 * @param head      texte additionnel (peut être null)
	 * @return la chaîne formatée
	 */
	public static String formatPoint(Matrix from, FileNamer transform, Transform m, String head) {

		float x, y, z;

		Matrix pt;

		pt = transform.toLocal(
				CoordinateConverter.apply(new Matrix(from), m), true);

		x = (float) pt.x * 1000.0F;
		y = (float) pt.y * 1000.0F;
		z = (float) pt.z * 1000.0F;

		String gamma = new StringBuilder(lookupStrings[98])
				.append(String.format(Locale.US, lookupStrings[114], Float.valueOf(x)))
				.append(lookupStrings[76]).append(lookupStrings[84])
				.append(String.format(Locale.US, lookupStrings[114], Float.valueOf(y)))
				.append(lookupStrings[10]).append(lookupStrings[36])
				.append(String.format(Locale.US, lookupStrings[114], Float.valueOf(z)))
				.append(lookupStrings[66])
				.append(!CollectionUtils.isBlank(head)
						? new StringBuilder(lookupStrings[56])
						.append(head).toString()
						: "")
				.toString();

		return gamma;
	}

	/**
	 * Formate une matrice en chaîne après composition des transformations.
	 *
	 * @param m  la matrice à formater
	 * @param m2 la matrice de transformation principale
	 * @param m3 l'élément fournissant la transformation secondaire
	 * @return la matrice formatée en chaîne
	 */
	public static String formatVector(Matrix4 m, Transform m2, FileNamer m3) {
		m2 = MatrixIO.combine(new Object[]{m2, m});
		m2 = MatrixIO.multiply(new Transform[]{m3.getTransform(false), m2});

		return CoordinateConverter.toText(new Matrix4(m2), true, false);
	}

	/**
	 * Formate une valeur numérique en chaîne.
	 *
	 * @param m la valeur à formater
	 * @return la valeur formatée
	 */
	public static String formatMeasure(double m) {
		return new StringBuilder(
				String.valueOf(String.format(Locale.US, lookupStrings[57],
						Double.valueOf(Geometry.toDisplayValue(m)))))
				.append(lookupStrings[61]).toString();
	}

	/**
	 * Formate une longueur mise à l'échelle et multipliée par 1000.
	 *
	 * @param m  la longueur brute
	 * @param m2 la matrice de transformation (peut être null)
	 * @return la longueur formatée
	 */
	public static String formatScaled(double m, Transform m2) {
		return new StringBuilder(String.valueOf(String.format(
				Locale.US,
				lookupStrings[114],
				Double.valueOf(((m2 != null)
						? m2.getScale()
						: 1.0) * m * 1000.0))))
				.append(lookupStrings[45]).toString();
	}

	/**
	 * Associe un nom d'unité, sans tenir compte de la casse, à sa chaîne de sortie.
	 */
	public static String toUnitSymbol(String unit) {

		String upper = unit.toUpperCase();

		if (upper.equals(lookupStrings[50]))
			return lookupStrings[111];
		if (upper.equals(lookupStrings[110]))
			return lookupStrings[19];
		if (upper.equals(lookupStrings[19]))
			return lookupStrings[32];

		return lookupStrings[111];
	}

	/**
	 * Exporte les entrées au format texte vers le répertoire spécifié.
	 *
	 * @param dir      le répertoire de destination
	 * @param mappings la cartographie des valeurs à exporter
	 * @return true si l'export a réussi pour toutes les entrées
	 */
	public static boolean writeAllTo(Path dir, Map<String, List<Flags>> mappings) {

		for (Map.Entry<String, List<Flags>> entry : mappings.entrySet()) {

			String key = entry.getKey();
			List<Flags> values = entry.getValue();

			if (!writeTextEntries(dir, key, values)) {

				return false;
			}
		}

		return true;
	}

	/**
	 * Exporte les entrées au format alternatif vers le répertoire spécifié.
	 *
	 * @param dir      le répertoire de destination
	 * @param mappings la cartographie des valeurs à exporter
	 * @return true si l'export a réussi pour toutes les entrées
	 */
	public static boolean writeAllAlt(Path dir, Map<String, List<Flags>> mappings) {

		for (Map.Entry<String, List<Flags>> entry : mappings.entrySet()) {

			String key = entry.getKey();
			List<Flags> values = entry.getValue();

			if (!writeEntries(dir, key, values)) {

				return false;
			}
		}

		return true;
	}

	/**
	 * Exporte la cartographie fournie vers le répertoire spécifié, groupe par groupe.
	 *
	 * @param outDir   le répertoire de sortie
	 * @param mappings la cartographie des valeurs à exporter
	 * @return true si l'export a réussi
	 */
	public static boolean writeAll(Path outDir, Map<String, List<Flags>> mappings) {

		for (Map.Entry<String, List<Flags>> entry : mappings.entrySet()) {

			String pref = entry.getKey();
			List<Flags> values = entry.getValue();

			Log.LOGGER.info(lookupStrings[81], pref);

			if (!EntryWriter.write(outDir, pref, values, WriteMode.DEFAULT)) {

				Log.LOGGER.error(lookupStrings[107], pref);

				return false;
			}
		}

		return true;
	}

	/**
	 * Lance l'outil externe sur le dossier spécifié.
	 *
	 * @param name         le répertoire de travail
	 * @param combinedPath le chemin source à traiter
	 * @return true si l'outil s'est terminé avec le code 0
	 */
	public static boolean runComparison(File name, Path combinedPath) {

		Path path = name.toPath()
				.resolve(lookupStrings[68]);

		if(CollectionUtils.isNull(combinedPath) || !combinedPath.toFile().exists()) {

			Log.LOGGER.error(new StringBuilder(lookupStrings[15]).append(combinedPath).toString());
			return false;
		}

		if(!FileOps.prepareDirectory(path, true))
			return false;

		if(ExternalTool.run(combinedPath.toString(), name.toString(),path.toString()) == 0)
			return true;

		return false;
	}

	/**
	 * Écrit les entrées au format texte dans le répertoire de sortie.
	 *
	 * @param dir  le répertoire de sortie
	 * @param pref le préfixe du nom du fichier
	 * @param flgs la liste des entrées à exporter
	 * @return true si l'écriture a réussi ou n'était pas nécessaire
	 */
	public static boolean writeTextEntries(Path dir, String pref, List<Flags> flgs) {

		File newFile;
		Flags flg;

		if (flgs.isEmpty()) {
			return true;
		}

		flg = flgs.get(0);

		if (!flg.supportsTextExport()) {
			return true;
		}

		newFile = dir.resolve(HANDLE_G.fileNameFor(pref, true)).toFile();

		try (BufferedWriter writer = new BufferedWriter(
				new FileWriter(newFile))) {

			writer.write(
					new StringBuilder(
							String.valueOf(TableFormat.INSTANCE.headerPrefix()))
							.append(lookupStrings[103]).append(DateFormatter.timestamp())
							.append(NEWLINE).toString());

			writer.write(
					new StringBuilder(
							String.valueOf(TableFormat.INSTANCE.headerPrefix())).append(CollectionUtils.join("\t",
									flg.headerColumns()))
							.append(lookupStrings[21]).toString());

			for (Flags f : flgs)
				f.writeText(writer);

		} catch (IOException ioe) {

			Log.LOGGER.error(new StringBuilder(lookupStrings[40])
					.append(Log.describe(ioe)).toString());

			return false;
		}

		return true;
	}

	/**
	 * Écrit les entrées au format alternatif dans le répertoire de sortie.
	 *
	 * @param f    le répertoire de sortie
	 * @param pref le préfixe du nom du fichier
	 * @param flgs la liste des entrées à exporter
	 * @return true si l'écriture a réussi ou n'était pas nécessaire
	 */
	public static boolean writeEntries(Path f, String pref, List<Flags> flgs) {

		File newFile;
		Flags flg;

		if (flgs.isEmpty()) {
			return true;
		}

		flg = flgs.get(0);

		if (!flg.supportsEntryExport()) {
			return true;
		}

		newFile = f.resolve(HANDLE_I.fileNameFor(pref, true)).toFile();

		try (BufferedWriter writer = new BufferedWriter(
				new FileWriter(newFile))) {

			writer.write(
					new StringBuilder(String.valueOf(EntryFormat.INSTANCE.linePrefix()))
							.append(EntryFormat.INSTANCE.format(lookupStrings[42],
									DateFormatter.timestamp()))
							.append(NEWLINE).toString());

			writer.write(NEWLINE);

			for (Flags f2 : flgs)
				f2.writeEntry(writer);

		} catch (IOException ioe) {

			Log.LOGGER.error(new StringBuilder(lookupStrings[60])
					.append(Log.describe(ioe)).toString());

			return false;
		}

		return true;
	}

	/**
	 * Exporte chaque enfant de la sélection dans le fichier donné.
	 *
	 * @param outDir le fichier de sortie
	 * @param ls     la sélection à exporter
	 * @param m      la matrice de transformation
	 * @return true si l'export a réussi
	 */
	public static boolean writeEachTo(File outDir, Selection ls, Transform m) {
		List<Flags> chs;

		try (ExportWriter writer = new ExportWriter(outDir)) {

			chs = ListItem.childrenOf(ls);

			if (chs != null) {
				for (Flags ch : chs) {

					ch.writeTo(writer, m);
				}
			}

		} catch (IOException ioe) {
			Log.LOGGER.debug(Log.describe(ioe));

			return false;
		}

		return true;
	}

	/**
	 * Écrit un rapport complet avec les deux options désactivées.
	 *
	 * @param outDir le fichier de sortie
	 * @param ls     la sélection à exporter
	 * @param m      la matrice de transformation
	 * @return true si l'écriture a réussi
	 */
	public static boolean writeDefault(File outDir, Selection ls, Transform m) {
		return writeFullReport(outDir, ls, m, false, false);
	}

	/**
	 * Export non pris en charge.
	 *
	 * @param dir le répertoire
	 * @param ls  la sélection
	 * @param f   la matrice
	 * @return false toujours
	 */
	public static boolean writeUnsupported(File dir, Selection ls, Transform f) {
		return false;
	}

	/** A report file type, known by its extension (with its dot). */
	public static final class ReportType {
		private final String extension;

		ReportType(String extension) {
			this.extension = extension;
		}

		public String getExtension() {
			return extension;
		}
	}

	/** Plain text reports (MessageDialog appends its details to one). */
	public static final ReportType TEXT = new ReportType(".txt");

	// SaveFileDialog: the exporter's file names, as Exporter names the file it writes.

	/** The exporter (its file-name rule). */
	public static final ReportExporter INSTANCE = new ReportExporter();

	/** The file name of an export of the name: the name trimmed and sanitized as Exporter does it. */
	public String toFileName(String name, boolean trimDots) {
		return Sanitizer.DEFAULT.sanitize(name.trim(), trimDots);
	}

	/** The program's own model format (FileImportDialog offers to remember the selection for its files). */
	public static final ExportFormat FORMAT = ExportFormat.MSZ;

	/** Whether the file is of a model format the import knows. */
	public static boolean accepts(FileHandle file) {
		return FileGroupType.GROUP.resolve(file) != null;
	}

	/** Whether the format's files are in the program's own coordinates, so that no conversion applies. */
	public static boolean handles(DataSource source) {
		return source == ExportFormat.MSZ || source == ExportFormat.VSZ;
	}
}
