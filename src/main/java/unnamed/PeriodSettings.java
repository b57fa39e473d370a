/*
 * Per-period record tied to a TimeMapper, with zeroed counters and empty texts until set.
 */
package unnamed;

public class PeriodSettings {
  final TimeMapper owner;
  
  public PeriodType period;
  
  double amount;
  
  int count;
  
  public int rank;
  
  int paid;
  
  int due;
  
  String note;
  
  String label;
  
  PeriodSettings(TimeMapper owner, PeriodType period) {
    this.owner = owner;
    // MONTHLY is only a placeholder, because the period passed in overwrites it below, even when
    // it is null.
    this.period = PeriodType.MONTHLY;
    this.amount = 0.0D;
    this.count = 0;
    this.rank = 0;
    this.paid = 0;
    this.due = 0;
    this.note = "";
    this.label = "";
    this.period = period;
  }

  public PeriodType getPeriod() {
    return period;
  }
}
