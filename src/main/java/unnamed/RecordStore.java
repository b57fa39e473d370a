package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordStore {
  private static final String tableName;
  private static String[] columnNames;
  private static final String[] strings;

  public static void purge(Database db, String cellId) {
    DbHelper.executeForKey(db, cellId, strings[12], strings[2], columnNames, strings[20]);
  }
  public static boolean removeRecord(Database db, String cellId) {
    DbHelper.executeForKeys(db, cellId, strings[12], strings[2], columnNames, new String[] { strings[20] });
    return DbHelper.updateForKey(db, cellId, strings[12], strings[2], columnNames, strings[10]);
  }
  
  public static boolean insert(Database db, String cellId, Attributes2 att) {
    return DbHelper.insertRecord(db, cellId, tableName, columnNames, att);
  }
  public static List<Attributes2> loadAll(Database db, String cellId, boolean loadExternal) {
    List<Attributes2> attList = null;
    ResultSet rs = DbHelper.queryRecords(db, cellId, strings[11], strings[4], columnNames, loadExternal, strings[20]);
    if (rs != null) {
      attList = new ArrayList<Attributes2>();
      try {
        while (rs.next()) attList.add(readRecord(rs));
      } catch (Exception e) {
        Log.logger.fatal(strings[19] + e.getMessage());
      }
      try {
        if (rs != null) {
          rs.close();
          rs = null;
        } 
      } catch (Exception e) {
        Log.logger.fatal(strings[14] + e.getMessage());
      }
    }
    return attList;
  }
  
  public static boolean importWorkbook(Database db, String cellId, XSSFWorkbook wb) {
    return DbHelper.importWorkbook(db, cellId, strings[12], strings[2], columnNames, wb);
  }
  
  public static boolean store(Database db, String cellId, InstanceDefinitionSession session) {
    boolean result = true;
    PreparedStatement statement = (PreparedStatement)db.getStatement(cellId, strings[3]);
    
    int idx = 1;
    try {
      statement.setInt(idx++, session.id());
      statement.setString(idx++, session.name());
      ListItem listItem = session.getListItem(false);
      int listItemId = 0;
      if (listItem != null) listItemId = (int)listItem.id();
      statement.setInt(idx++, listItemId);
      statement.setInt(idx++, session.id());
      statement.executeUpdate();
    } catch (Exception e) {
      Log.logger.fatal(strings[6] + e.getMessage());
      result = false;
    } 
    
    return result;
  }
  
  public static Attributes2 readRecord(ResultSet resultset) {
    if (resultset == null) return null;
    Attributes2 att = null; try {
      att = new Attributes2();
      att.put(strings[7], Integer.valueOf(resultset.getInt(1)));
      att.put(strings[9], resultset.getString(2));
      att.put(strings[17], Integer.valueOf(resultset.getInt(3)));
    } catch (Exception e) {
      Log.logger.debug(Log.stackTrace(e));
    } 
    return att;
  }
  
  public static Attributes2 findById(Database db, String cellId, int id) {
    Statement statement = null;
    ResultSet rs = null;
    statement = db.getStatement(cellId, strings[13]);
    String query = strings[15];
    for (int i = 0; i < columnNames.length / 2; i++) {
      if (i == 0)
        query = String.valueOf(query) + columnNames[i * 2]; 
      else
        query = String.valueOf(query) + strings[0] + columnNames[i * 2];
    } 
    query = String.valueOf(query) + strings[18] + id;
    try {
      rs = statement.executeQuery(query);
    } catch (Exception e) {
      Log.logger.fatal(strings[5] + e.getMessage());
    } 
    if (rs == null) return null;
    Attributes2 attributes = null; try {
      attributes = new Attributes2();
      while (rs.next() != false) {
        attributes = readRecord(rs);
      } 
    } catch (Exception e) {
      Log.logger.debug(Log.stackTrace(e));
    } 
    return attributes;
  }

  // decodes the class's string table from two encoded blobs
  static {
    String[] decoded = new String[22];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char partLength = '\u0002';
    int start = -1;
    int key = 33;
    boolean secondBlob = false;
    while (true) {
      if (blob.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); break; }
      String part = blob.substring(++start, start + partLength);
      char[] gc = part.toCharArray();
      int n = 0;
      do {
        int mask;
        switch (n % 7) {
          case 0: mask = 89; break;
          case 1: mask = 1; break;
          case 2: mask = 117; break;
          case 3: mask = 16; break;
          case 4: mask = 27; break;
          case 5: mask = 96; break;
          default: mask = 27; break;
        }
        gc[n] = (char)(gc[n] ^ (key ^ mask));
        n++;
      } while (n < gc.length);
      decoded[count++] = new String(gc).intern();
      if ((start += partLength) < blobLength) {
        partLength = blob.charAt(start);
        continue;
      }
      if (secondBlob) break;
      blob = "";
      blobLength = "".length();
      partLength = '\u0002';
      start = -1;
      key = 23;
      secondBlob = true;
    }
    strings = decoded;
    tableName = strings[2];
    columnNames = new String[] { strings[20], strings[16], strings[21], strings[8], strings[10], strings[1] };
  }
}
